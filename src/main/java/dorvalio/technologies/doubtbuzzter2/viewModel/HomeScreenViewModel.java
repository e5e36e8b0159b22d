package dorvalio.technologies.doubtbuzzter2.viewModel;

import androidx.lifecycle.ViewModel;

/**
 * Declares no members of its own; all behaviour comes from ViewModel.
 */
public final class HomeScreenViewModel extends ViewModel {
}
