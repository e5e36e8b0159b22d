package app.ui;

import androidx.fragment.app.Fragment;

/**
 * Callbacks for cancel, dismiss, a two-string result, retry, or showing a fragment.
 */
public interface FragmentNavigator {
    void onCancel();

    void onDismiss();

    void onResult(String str, String str2);

    void onRetry();

    void showFragment(Fragment fragment);
}
