/*
 * Registered as activity lifecycle callbacks, it logs each lifecycle transition at debug level
 * and, on every resume, keeps a weak reference to the activity and walks its content view to
 * install click-logging touch handlers. Those handlers read currentActivity and analytics back
 * from this object when a tap ends, so the reset on pause and the assignment on resume decide
 * which activity name a click is reported under.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

import util.BitUtils;

public final class ActivityViewTracker implements Application.ActivityLifecycleCallbacks {
    public final FirebaseAnalytics analytics;
    /**
     * Held weakly so a resumed activity can still be garbage collected; null while no activity is
     * resumed.
     */
    public WeakReference currentActivity;
    /**
     * Classes are matched with isInstance, so any subclass of a listed class also matches, e.g. a
     * Button matches both Button and TextView.
     */
    public final HashSet clickableTypes = new HashSet();

    public ActivityViewTracker(MyApplication myApplication) {
        this.clickableTypes.add(Button.class);
        this.clickableTypes.add(TextView.class);
        this.clickableTypes.add(ImageView.class);
        this.clickableTypes.add(CheckBox.class);
        this.clickableTypes.add(RadioButton.class);
        this.clickableTypes.add(EditText.class);
        this.clickableTypes.add(Switch.class);
        this.clickableTypes.add(ImageButton.class);
        this.clickableTypes.add(SeekBar.class);
        this.clickableTypes.add(Spinner.class);
        this.clickableTypes.add(ProgressBar.class);
        this.clickableTypes.add(CardView.class);
        this.clickableTypes.add(ToggleButton.class);
        this.clickableTypes.add(Chip.class);
        this.clickableTypes.add(FloatingActionButton.class);
        this.clickableTypes.add(RatingBar.class);
        this.clickableTypes.add(WebView.class);
        this.clickableTypes.add(RecyclerView.class);
        this.analytics = FirebaseAnalytics.getInstance(myApplication);
    }

    /**
     * Builds a debug message from the callback name and the activity's simple class name and logs
     * it under tag "b".
     */
    public static void logLifecycle(Activity activity, String str) {
        Log.d("b", BitUtils.concat(str, ": ").append(activity.getClass().getSimpleName()).toString());
    }

    // Walks the view tree and attaches a click-logging touch listener to views of a tracked type.
    public final void attachClickListeners(View view) {
        // Leaf views and view groups of a tracked type are tagged; view groups are also recursed into.
        Iterator it = this.clickableTypes.iterator();
        while (it.hasNext()) {
            // The break stops at the first matching class; every match installs the same listener
            // kind, so set iteration order does not matter.
            if (((Class) it.next()).isInstance(view)) {
                // setOnTouchListener replaces any touch listener the view already had, including
                // one installed on an earlier resume.
                view.setOnTouchListener(new ViewTouchHandler(this, 0));
                break;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // Recursion depth follows the view hierarchy; children added after this walk are not
        // visited until the next resume.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            attachClickListeners(viewGroup.getChildAt(i));
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        logLifecycle(activity, "onActivityCreated");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        logLifecycle(activity, "onActivityDestroyed");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        logLifecycle(activity, "onActivityPaused");
        // Cleared so clicks delivered while no activity is resumed are reported with the activity
        // name Unknown.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        logLifecycle(activity, "onActivityResumed");
        // A new reference replaces the previous one on every resume; click handlers read it only
        // when a tap ends.
        this.currentActivity = new WeakReference(activity);
        // android.R.id.content is the root of the activity's own layout; the walk repeats on each
        // resume, reinstalling handlers.
        attachClickListeners(activity.findViewById(android.R.id.content));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        logLifecycle(activity, "onActivityStarted");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        logLifecycle(activity, "onActivityStopped");
    }
}
