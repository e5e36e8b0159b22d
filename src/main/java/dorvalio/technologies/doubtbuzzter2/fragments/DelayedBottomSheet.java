/*
 * Inflates a bottom sheet and, 900 ms after its view is created, runs a ScrollRunnable built with
 * this sheet and the argument 1. show commits the add with commitAllowingStateLoss, so it does not
 * throw if the host has already saved its state.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.R;

import app.dispatch.BaseBottomSheetFragment;

import util.ViewInflater;

public class DelayedBottomSheet extends BaseBottomSheetFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.delayed_bottom_sheet, container, false);
        // new Handler() binds to the current thread's Looper, which is the main thread because
        // views are created there.
        new Handler().postDelayed(new ScrollRunnable(this,1),900L);
        return v;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No state to save, do not call super
    }
    @Override
    public void show(FragmentManager fm, String tag) {
        // Adds this sheet under the given tag and commits the transaction
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
