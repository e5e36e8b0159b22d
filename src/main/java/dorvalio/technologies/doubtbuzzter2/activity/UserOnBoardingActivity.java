/*
 * Hosts the onboarding step in which a UserDetailsFragment collects user details, passing it the
 * name, number, userId and optional email that arrived as Intent extras. On first creation it
 * places that fragment in the container; it then observes a UserDataSource, and each emission
 * opens HomeScreen and closes this activity. navigateToHome gives the same exit to callers through
 * OnBoardingNavigator but also resets the task.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.UserDetailsFragment;
import data.UserDataSource;
import onboarding.OnBoardingNavigator;

public class UserOnBoardingActivity extends BaseActivity
        implements OnBoardingNavigator {

    public FrameLayout fragmentContainer;
    public static final int DEFAULT_MODE =
            0;

    @Override
    public final void onCreate(
            Bundle
                    savedInstanceState) {
        super.onCreate(
                savedInstanceState);
        setContentView(
                2131558428);
        fragmentContainer =
                findViewById(
                        R.id.fragmentContainer);
        // Only on first creation: after recreation the FragmentManager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState
                == null) {
            Fragment fragment =
                    new UserDetailsFragment();
            Bundle args =
                    new Bundle();
            args.putString(
                    "Name",
                    getIntent()
                            .getStringExtra(
                                    "Name"));
            args.putString(
                    "number",
                    getIntent()
                            .getStringExtra(
                                    "number"));
            args.putString(
                    "userId",
                    getIntent()
                            .getStringExtra(
                                    "userId"));
            // Unlike the other three keys, which are always put (as null when the extra is
            // absent), email is copied only when present, so the fragment can tell a missing email
            // by an absent key.
            if (getIntent()
                    .hasExtra(
                            "email"))
                args.putString(
                        "email",
                        getIntent()
                                .getStringExtra(
                                        "email"));
            fragment
                    .setArguments(
                            args);


            FragmentManager manager =
                    getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            // replace rather than add, so whatever the container holds is swapped out instead of
            // overlaid.
            transaction.replace(R.id
                            .fragmentContainer, 
                    fragment, null);

            transaction.commit();
        }
        UserDataSource data =
                new UserDataSource(
                        this);
        // Observed with this activity as lifecycle owner; any exception from the navigation is
        // printed rather than crashing the observer.
        data.observe(
                this,
                location -> {
                    try {
                        startActivity(
                                new Intent(
                                        this,
                                        HomeScreen.class));
                        finish();
                    } catch (
                            Exception
                                    e) {
                        e.printStackTrace();
                    }
                });

    }

    @Override
    public final void onFragmentAttached(
            Fragment fragment) {

    }

    @Override
    public final void navigateToHome() {
        Intent intent =
                new Intent(
                        this,
                        HomeScreen
                                .class);
        // CLEAR_TASK with NEW_TASK drops every activity in the task, so Back from HomeScreen
        // cannot return to onboarding.
        intent.setFlags(
                Intent
                        .FLAG_ACTIVITY_CLEAR_TASK
                        | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
        startActivity(
                intent);
        finish();
    }
}
