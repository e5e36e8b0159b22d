package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.StatisticsFragment;

import base.BaseActivity;

public class GameActivity extends BaseActivity
{
    @Override
    public final void onBackPressed()
    {
        // The flag is stored before the default back handling finishes this screen.
        MyApplication.savePreference(Boolean.TRUE, "GoToProfileFragment");
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558468);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
        // Operation 1 adds StatisticsFragment into the container. commitInternal(false) is a
        // normal commit that does not allow state loss.
        transaction.doAddOp(2131363044, new StatisticsFragment(), null, 1);
        transaction.commitInternal(false);
    }
}
