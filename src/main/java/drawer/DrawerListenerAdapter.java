package drawer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;

/**
 * Keeps AdaptiveSubjectPracticeActivity's {@code filterDrawerOpen} (logged with its back events) in
 * step with the filter drawer however it is opened or closed (kind 1).
 */
public final class DrawerListenerAdapter extends DrawerLayout.SimpleDrawerListener {
    public final AdaptiveSubjectPracticeActivity activity;
    public final int kind;

    public DrawerListenerAdapter(AdaptiveSubjectPracticeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        activity.filterDrawerOpen = true;
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        activity.filterDrawerOpen = false;
    }
}
