package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import app.bridge.BridgeHost;

import com.google.android.material.navigation.NavigationBarView;

/**
 * HomeScreen's tab listener. BridgeHost holds the tab handling (it stands where the bar's own menu
 * callback stood) and reads this listener as its payload: the screen, and learnConfig, the
 * ActivityNavigationConfig of the tab that opens a screen by class name.
 */
public final class BottomNavigationListener implements NavigationBarView.OnItemSelectedListener {
    public final HomeScreen activity;
    public Object learnConfig;

    public BottomNavigationListener(HomeScreen activity, Object learnConfig) {
        this.activity = activity;
        this.learnConfig = learnConfig;
    }

    /**
     * BridgeHost answers like the bar's menu callback (true = the tap was swallowed), so the item is
     * shown as selected only when it answers false.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return !new BridgeHost(this, 7).onMenuItemSelected((MenuBuilder) HomeScreen.bottomNavigationView.getMenu(), item);
    }
}
