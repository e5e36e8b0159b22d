/*
 * Hosts the subject progress fragment and, on back, records whether the screen was opened from the
 * profile fragment before closing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.fragments.AnalyticsFragment;


/**
 * Shows an AnalyticsFragment (the subject progress screen) inside frame_layout.
 */
public class AnalyticsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, new AnalyticsFragment(), null);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of it being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onBackPressed() {
        // The flag is saved before super runs, so it is already stored when the previous screen
        // resumes; without the extra nothing is saved.
        boolean fromProfileFragment = getIntent().getBooleanExtra("GoToProfileFragment",false);
        Log.d("onbackpressdebugging", "onBackPressed: "+fromProfileFragment);
        if(fromProfileFragment)
             MyApplication.saveData(true,"GoToProfileFragment");

        super.onBackPressed();
    }
}
