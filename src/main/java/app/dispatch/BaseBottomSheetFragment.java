/*
 * An empty subclass of the Material bottom sheet dialog fragment that adds nothing.
 */
package app.dispatch;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment {
}
