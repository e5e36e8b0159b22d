/*
 * Hosts StatisticsFragment in its own screen. On back, it stores TRUE under "GoToProfileFragment"
 * before the normal back handling runs. onCreate adds the fragment only on a fresh start.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.StatisticsFragment;


public class GameActivity extends BaseActivity
{
    @Override
    public final void onBackPressed()
    {
        // The flag is saved before super, so it is stored before the activity finishes.
        MyApplication.saveData(Boolean.TRUE, "GoToProfileFragment");
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558468);
        // On recreation the fragment manager restores the fragment by itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null)
        {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // StatisticsFragment is added into the container with a normal commit that does not allow
            // state loss.
            transaction.add(2131363044, new StatisticsFragment(), null);
            transaction.commit();
        }
    }
}
