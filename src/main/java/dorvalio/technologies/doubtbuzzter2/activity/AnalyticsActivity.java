package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.fragments.SubjectProgressFragment;

import base.BaseActivity;

/**
 * Shows a SubjectProgressFragment inside frame_layout.
 */
public class AnalyticsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
        transaction.f(new SubjectProgressFragment(), R.id.frame_layout, null);
        transaction.i(true);
    }

    @Override
    public final void onBackPressed() {
        // When opened with GoToProfileFragment set, this saves that flag as true in app storage
        // before the normal back handling. Without the extra, nothing is saved.
        boolean fromProfileFragment = getIntent().getBooleanExtra("GoToProfileFragment",false);
        Log.d("onbackpressdebugging", "onBackPressed: "+fromProfileFragment);
        if(fromProfileFragment)
             MyApplication.saveData(true,"GoToProfileFragment");

        super.onBackPressed();
    }
}
