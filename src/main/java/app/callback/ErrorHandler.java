package app.callback;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.CheckedChangeHandler;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.SwitchCheckedListener;

import util.BitmapHasher;

/**
 * Error of the course switch request (/secure/user/switch-class-course). Kind 1 serves the board
 * home (HomeFragment), any other kind the NEET home (CompetitiveHomeFragment). Both close the
 * switch overlay, allow a new switch, show the error and put the toggle back to neetSelected's
 * opposite without firing its listener, as the request's own failure path does.
 */
public final class ErrorHandler extends PlayerBase {
    public final int kind;
    public final Fragment fragment;
    public final boolean neetSelected;

    public ErrorHandler(int kind, Fragment fragment, boolean neetSelected) {
        super(fragment.requireContext(), 3);
        this.kind = kind;
        this.fragment = fragment;
        this.neetSelected = neetSelected;
    }

    @Override
    public void onErrorMessage(VolleyError error) {
        Log.e("x0", "Switch API error: " + error.getMessage());
        BitmapHasher.stop();
        switch (kind) {
            case 1: {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.isSwitchingCourse = false;
                Toast.makeText(MyApplication.instance, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                homeFragment.neetToggle.setOnCheckedChangeListener(null);
                homeFragment.neetToggle.setChecked(!neetSelected);
                homeFragment.neetToggle.setOnCheckedChangeListener(new CheckedChangeHandler(homeFragment, 1));
                return;
            }
            default: {
                CompetitiveHomeFragment homeFragment = (CompetitiveHomeFragment) fragment;
                homeFragment.isSwitching = false;
                Toast.makeText(MyApplication.instance, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                homeFragment.neetToggle.setOnCheckedChangeListener(null);
                homeFragment.neetToggle.setChecked(!neetSelected);
                homeFragment.neetToggle.setOnCheckedChangeListener(new SwitchCheckedListener(homeFragment, 1));
                return;
            }
        }
    }
}
