package dorvalio.technologies.doubtbuzzter2.viewModel;

import androidx.lifecycle.a0_2;

/**
 * Declares no members of its own; all behaviour comes from a0_2.
 */
public final class HomeScreenViewModel extends a0_2 {
}
