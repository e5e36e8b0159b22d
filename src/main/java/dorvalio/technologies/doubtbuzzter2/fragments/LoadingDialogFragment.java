/*
 * Shows a loading bottom sheet. 900 ms after its view is built, it posts a DispatchRunnable
 * carrying this fragment and code 28. show adds the fragment through its own transaction,
 * committed with commitAllowingStateLoss, and onSaveInstanceState is left empty, so nothing is
 * saved for it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.R;

import app.dispatch.BaseBottomSheetFragment;
import app.dispatch.DispatchRunnable;

import util.ViewInflater;

public class LoadingDialogFragment extends BaseBottomSheetFragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragmnet_loading_dialog_fragment, viewGroup, false);

        // A Handler built without a looper uses the current thread's looper, here the main thread;
        // the delayed post is made again each time the view is recreated.
        new Handler().postDelayed(new DispatchRunnable(LoadingDialogFragment.this, 28), 900);
        return view;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String str) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, str);
        // commitAllowingStateLoss lets the sheet be added even after the host has saved its state,
        // where commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The empty body skips super, so no dialog or fragment state is written to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }
}
