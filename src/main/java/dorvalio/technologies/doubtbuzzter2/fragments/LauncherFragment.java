/*
 * Splash fragment that inflates the launcher layout, starts the heart-beat animation on its image
 * and resets three stored flags through MyApplication.saveData. The home dashboard reload flag is
 * turned off, while the microlecture reload and pop-up flags are turned on. onAttach tests the
 * host against FragmentNavigator but keeps no reference to it, so the fragment never calls back
 * into the host.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import app.ui.FragmentNavigator;

public class LauncherFragment extends Fragment {


    public ImageView launcherImage;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public LauncherFragment() {

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast only verifies that the host implements FragmentNavigator
        try {
            FragmentNavigator mcallback = (FragmentNavigator) context;
        } catch (ClassCastException e) {
            // A host lacking the interface is only logged; attaching continues normally.
            Log.e("Error in ", e.getMessage(), e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("launcherBug","onCreateView");

        View view = inflater.inflate(R.layout.launcher_fragment, container, false);

        launcherImage = view.findViewById(R.id.imageView);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.heart_beat);
        launcherImage.setAnimation(anim);

        FrameLayout LauncherFrame = view.findViewById(R.id.activity_frame_launcher);

        // These writes run on every view creation, not once per process, so the flags are reset
        // each time the launcher view is rebuilt.
        MyApplication.saveData(false, "HomeDashboardDataReload");
        MyApplication.saveData(true, "MicrolectureDataReload");
        MyApplication.saveData(true, "ShowPopUp");

        MyApplication.getString2("number");
        return view;
    }

    public LauncherFragment(int i) {}
}
