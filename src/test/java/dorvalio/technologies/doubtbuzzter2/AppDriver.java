/*
 * Drives the app under Robolectric as a device and a user would. A stack of ActivityControllers
 * stands in for the back stack: launch() and follow() push new activities, paused and stopped
 * below the top, and close() tears down finished ones and hands their results to the activity now
 * on top. settle() advances the main looper's fake clock in steps, gives background threads real
 * time, and after every step calls follow() to start the activities the app asked for. tap, touch,
 * type, scroll and back find views in the activity's window and any showing dialogs, act, then
 * settle. texts, faults, views, messages and screenshot read what the screen shows without
 * changing it.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the start runner and the tests: launches activities, runs the main
 * looper while background threads (Volley, executors) do their work, follows every activity the
 * app starts (task flags, results), and taps, types and goes back as a user would.
 */
public final class AppDriver {
    /** True while the app still has work in flight (e.g. Volley requests); set by the tests' setup. */
    public static BooleanSupplier busy = () -> false;

    /**
     * One back-stack record: the controller, the intent that started the activity, and the request
     * code, which is -1 for launches not made for a result. close() uses the intent and request
     * code to send the result to the activity below.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Head is the top of the back stack: push, peek and pop work there, and iteration runs from
     * top to bottom.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    /**
     * Notes for messages(), which drains them.
     */
    private final List<String> log = new ArrayList<>();
    /** Intents the app sent outside itself (share sheets, pickers, the browser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The toast text messages() saw last, so the same text is not reported on each call.
     */
    private String lastToast;

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        // A null intent becomes a blank one; the class name then makes it explicit, and -1 marks a
        // launch not made for a result.
        Intent i = intent != null ? intent : new Intent();
        i.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        push(i, -1);
        settle(0);
        return current();
    }

    public Activity current() {
        // Null once the stack is empty, which every caller checks before touching the window.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Advances the app's clock by {@code millis} in small steps, letting background threads run, then waits until nothing is in flight. */
    public void settle(long millis) {
        // Steps of 50 ms, the last one shortened, and at least 1 ms. For millis 120: pump(50) at t
        // 0, pump(50) at t 50, pump(20) at t 100, total 120. For millis 0, one pump(1).
        long step = 50;
        for (long t = 0; t <= millis; t += step) {
            pump(Math.min(step, Math.max(1, millis - t)));
        }
        // Then pumps 1 ms at a time until busy reports false three pumps in a row. After 20 s of
        // real time it gives up and returns without failing, even while work is still in flight.
        long deadline = System.currentTimeMillis() + 20_000;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline && quiet < 3) {
            pump(1);
            quiet = busy.getAsBoolean() ? 0 : quiet + 1;
        }
    }

    /** Settles until {@code done} holds, at most ten seconds of the app's time: for requests on queues the app makes itself (Volley.newRequestQueue), which {@link #busy} does not see. */
    public void settleUntil(BooleanSupplier done) {
        // Returns without failing when done never holds, so the caller must check the condition
        // itself.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle(50);
        }
    }

    private void pump(long fakeMillis) {
        // idleFor moves the paused main looper's clock forward and runs what falls due. The short
        // real sleep lets worker threads post their results, the second idle runs those posts, and
        // follow() then reacts to any activity they started or finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fakeMillis));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        // a frame: views that animate in computeScroll (drawers, pagers) move when they are drawn
        if (current() != null) {
            View decor = current().getWindow().getDecorView();
            // A decor not yet laid out has width 0 and is not drawn.
            if (decor.getWidth() > 0) {
                decor.draw(new Canvas(FRAME));
            }
        }
    }

    /**
     * One-pixel target shared by every pump: only the side effects of drawing matter, not the
     * pixels.
     */
    private static final Bitmap FRAME = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    /** Starts each activity the app asked for, and closes the finished ones, delivering their results. */
    private void follow() {
        // A newly started activity can itself start or finish another, so rounds repeat until one
        // changes nothing, at most 50 times.
        for (int guard = 0; guard < 50; guard++) {
            boolean changed = false;
            // Both lists are last-in first-out: drain them, then start the activities in the order the app asked.
            List<Intent> started = new ArrayList<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, i);
            }
            List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
            // For-result requests are read from the activity on top when the round begins.
            for (ShadowActivity.IntentForResult r; current() != null && (r = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
                forResult.add(r);
            }
            for (Intent next : started) {
                int requestCode = -1;
                for (ShadowActivity.IntentForResult r : forResult) {
                    // Matched by identity or filterEquals, which compares action, data, type,
                    // component and categories but not extras. Where several requests match, the
                    // last one's code wins.
                    if (r.intent == next || r.intent.filterEquals(next)) {
                        requestCode = r.requestCode;
                    }
                }
                // An intent with no component is implicit: nothing is built for it; it is logged
                // and kept in outside.
                if (next.getComponent() == null) {
                    log.add("(outside the app: " + next.getAction() + " " + (next.getData() != null ? next.getData() : "") + ")");
                    outside.add(next);
                } else {
                    push(next, requestCode);
                }
                changed = true;
            }
            // Removes finished or destroyed activities at any depth of the stack, not only the top
            // one.
            Iterator<Entry> it = stack.iterator();
            while (it.hasNext()) {
                Entry e = it.next();
                Activity a = e.controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    it.remove();
                    close(e);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
            Activity top = current();
            // The activity that is now exposed on top is started and resumed unless it is already
            // resumed.
            if (top != null && !resumed(top)) {
                stack.peek().controller.start().resume();
            }
        }
    }

    private static boolean resumed(Activity a) {
        // A ComponentActivity is judged by its lifecycle state; any other activity counts as
        // resumed while it is neither finishing nor destroyed.
        return a instanceof ComponentActivity
                ? ((ComponentActivity) a).getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)
                : !a.isFinishing() && !a.isDestroyed();
    }

    private void push(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int flags = intent.getFlags();
            // CLEAR_TASK closes the whole stack from the top down, each closed activity still
            // handing its result to the one below it before that one closes.
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    close(stack.pop());
                }
            } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // CLEAR_TOP acts only when an activity of the same class is on the stack:
                // everything above it is closed, then it too, and a fresh instance is built. With
                // A below B below C on top, starting A with CLEAR_TOP closes C, B and A and pushes
                // a new A.
                boolean present = false;
                for (Entry e : stack) {
                    present |= e.controller.get().getClass() == cls;
                }
                while (present && !stack.isEmpty() && stack.peek().controller.get().getClass() != cls) {
                    close(stack.pop());
                }
                if (present && !stack.isEmpty()) {
                    close(stack.pop());
                }
            }
            // The activity below is paused and stopped before the new one is built.
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.peek().controller;
                if (resumed(below.get())) {
                    below.pause().stop();
                }
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // Pushed before setup(), which runs the activity through create, start, resume and
            // visible.
            stack.push(new Entry(c, intent, requestCode));
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent.getComponent(), e);
        }
    }

    private void close(Entry e) {
        // The shadow is taken before destroy so the result code and result intent can still be
        // read after it.
        Activity a = e.controller.get();
        ShadowActivity sa = shadowOf(a);
        try {
            // Pause only a resumed activity and stop only a live one, so closing works whatever
            // state it is in. A lifecycle failure is logged, not thrown, so the driver carries on.
            if (resumed(a)) {
                e.controller.pause();
            }
            if (!a.isDestroyed()) {
                e.controller.stop().destroy();
            }
        } catch (RuntimeException ex) {
            log.add("(" + a.getClass().getSimpleName() + " failed to close: " + ex + ")");
        }
        // Only launches made for a result hand one back, and only when an activity remains on top
        // to receive it.
        if (e.requestCode >= 0 && !stack.isEmpty()) {
            shadowOf(stack.peek().controller.get()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
        }
    }

    // ---- the user's part ----

    /** Taps the view whose text (or, with a leading '@', id name) matches, in the top dialog if one shows. */
    public void tap(String target) {
        // sized() first makes sure a finger could reach the view. The walk climbs to the nearest
        // clickable ancestor, but a row inside an AbsListView becomes an item click on that list
        // instead.
        View v = sized(target);
        View clickable = v;
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
            // a row of a list (a dialog's choices): the list takes the tap as an item click
            if (clickable.getParent() instanceof android.widget.AbsListView) {
                android.widget.AbsListView list = (android.widget.AbsListView) clickable.getParent();
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                settle(0);
                return;
            }
            clickable = (View) clickable.getParent();
        }
        // With no clickable ancestor, a Checkable is toggled directly; any other view gets
        // performClick regardless.
        if (clickable != null && clickable.isClickable()) {
            clickable.performClick();
        } else if (v instanceof Checkable) {
            ((Checkable) v).toggle();
        } else {
            v.performClick();
        }
        settle(0);
    }

    /**
     * Taps as a finger does: scrolls the view into sight as a swipe would, then sends a touch down and up at its centre
     * through the window. Fails where the view or a parent has no size, where its centre lies off the screen, or where the
     * touch lands on another view (one that covers it).
     */
    public void touch(String target) {
        View v = sized(target);
        // Asks the parents to scroll the whole view into sight at once, and settle applies the
        // scroll before the position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        settle(0);
        View root = v.getRootView();
        Rect shown = new Rect();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates: a view at 100,200 of 80 x 40 px gives 140,220.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // getGlobalVisibleRect is false when the view is entirely clipped away.
        if (!v.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y) || x >= root.getWidth() || y >= root.getHeight()) {
            throw new IllegalArgumentException("off the screen: " + target + " at " + (int) x + "," + (int) y + " of a "
                    + root.getWidth() + " x " + root.getHeight() + " px screen on " + describe());
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Sent through the root, so parents can intercept and a covering view can take the touch
        // as on a device.
        boolean taken = root.dispatchTouchEvent(down);
        View hit = touched(root);
        // The view that took the touch must be the target, inside it, or one of its parents.
        // Otherwise a cancel is sent so that view does not stay pressed.
        if (!taken || hit == null || !(related(hit, v) || related(v, hit))) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
            throw new IllegalArgumentException("not reached by a touch: " + target + (hit == null ? " (nothing takes it)" : " (covered by " + name(hit) + ")")
                    + " on " + describe());
        }
        // The up comes 50 ms after the down, and settle(100) gives the click and pressed-state
        // handlers time to run.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(100);
    }

    /** The view to tap, where a finger can touch it: it and each parent around it have a size on the screen. */
    private View sized(String target) {
        View v = find(target);
        if (v == null) {
            throw new IllegalArgumentException("nothing to tap: " + target + " on " + describe());
        }
        // a finger touches only what has a size on the screen: the view and each parent around it
        for (View s = v; s != null; s = s.getParent() instanceof View ? (View) s.getParent() : null) {
            if (s.getWidth() <= 0 || s.getHeight() <= 0) {
                throw new IllegalArgumentException("no size to tap: " + target + (s == v ? "" : " (inside " + name(s) + ")")
                        + " is " + s.getWidth() + " x " + s.getHeight() + " px on " + describe());
            }
        }
        return v;
    }

    /** The view that took the last touch down under {@code root}: the end of the window's chain of touch targets. */
    private static View touched(View root) {
        // Follows each ViewGroup's private first-touch-target field down, by reflection, to the
        // deepest child that took the down.
        View hit = root;
        while (hit instanceof ViewGroup) {
            Object target = ReflectionHelpers.getField(hit, "mFirstTouchTarget");
            if (target == null) {
                break;
            }
            hit = ReflectionHelpers.getField(target, "child");
        }
        // When the chain stops at a root that is not clickable, nothing took the touch and null is
        // returned.
        return hit == root && !root.isClickable() ? null : hit;
    }

    /** True where {@code inner} is {@code outer} or lies inside it. */
    private static boolean related(View inner, View outer) {
        for (View s = inner; s != null; s = s.getParent() instanceof View ? (View) s.getParent() : null) {
            if (s == outer) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            // A view with no id, or an id with no resource name, throws NotFoundException and
            // falls back to its class name.
            return "@" + v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return v.getClass().getSimpleName();
        }
    }

    /** The user's answer in the system's permission dialog to the last permissions the foreground screen asked for. */
    public void answerPermissions(boolean allow) {
        Activity a = current();
        // Only the last request recorded on the top activity is answered, with the same answer for
        // each permission in it.
        ShadowActivity.PermissionsRequest asked = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (asked == null) {
            throw new IllegalArgumentException("no permission asked on " + describe());
        }
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting at application level makes later permission checks pass; denying revokes
            // nothing granted before.
            shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        settle(0);
    }

    public void type(String idName, String text) {
        // The id name may be given with or without '@'; text matching is not used here.
        View v = find(idName.startsWith("@") ? idName : "@" + idName);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + idName + " on " + describe());
        }
        // Focus comes first, then setText replaces the whole content.
        v.requestFocus();
        ((EditText) v).setText(text);
        settle(0);
    }

    /** A loop drawn with a finger around the top of the view, back to where it started. */
    public void circle(View view) {
        // Centre x is the view's middle, y is 300 px from its top, radius 150 px. 36 moves at 10
        // degrees each, 16 ms apart, reach 576 ms; the up at 600 ms lands 5 px below the start.
        float cx = view.getWidth() / 2f, cy = 300, r = 150;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
        for (int i = 1; i <= 36; i++) {
            double a = Math.PI * 2 * i / 36;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    (float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a)), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, cx + r, cy + 5, 0));
        settle(0);
    }

    /** Scrolls the list or scroll view with that id name down by its own height, as a swipe up would. */
    public void scroll(String idName) {
        View v = find(idName.startsWith("@") ? idName : "@" + idName);
        if (v == null) {
            throw new IllegalArgumentException("nothing to scroll: " + idName + " on " + describe());
        }
        v.scrollBy(0, v.getHeight());
        settle(0);
    }

    public void back() {
        // A showing dialog gets back before the activity under it.
        Dialog d = topDialog();
        if (d != null) {
            d.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle(0);
    }

    /** Closes every activity and launches {@code launcher} again; stored preferences and files stay. */
    public Activity restart(Class<? extends Activity> launcher) {
        // Closing from the top down lets each activity still hand its result to the one below.
        while (!stack.isEmpty()) {
            close(stack.pop());
        }
        return launch(launcher, null);
    }

    public View find(String target) {
        // Roots are searched from the last one, so a dialog is searched before the activity
        // beneath it.
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), target);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View root, String target) {
        if (root == null) {
            return null;
        }
        layout(root);
        if (target.startsWith("@")) {
            // Id names are looked up in the app's package first, then among the platform's own
            // ids, as in built-in dialog layouts.
            int id = root.getResources().getIdentifier(target.substring(1), "id", RuntimeEnvironment.getApplication().getPackageName());
            if (id == 0) {
                id = root.getResources().getIdentifier(target.substring(1), "id", "android");
            }
            View v = id == 0 ? null : root.findViewById(id);
            // A shown first match is returned; otherwise lastShown searches the visible views for
            // a repeated id, and an unknown name gives null.
            return v != null && v.isShown() ? v : id == 0 ? null : lastShown(root, id);
        }
        // A whole-text match, ignoring case and outer spaces, wins over a match on part of the
        // text.
        View exact = search(root, target, true);
        return exact != null ? exact : search(root, target, false);
    }

    /** Where an id repeats (a chat's messages) and the first one is hidden: the last one on screen. */
    private static View lastShown(View v, int id) {
        // Hidden subtrees are skipped; a later match in tree order overwrites an earlier one.
        if (!v.isShown()) {
            return null;
        }
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inner = lastShown(((ViewGroup) v).getChildAt(i), id);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private static View search(View v, String text, boolean exact) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (exact ? t.equalsIgnoreCase(text) : t.toLowerCase().contains(text.toLowerCase())) {
                return v;
            }
        }
        // Content descriptions must match in full, ignoring case, in both passes.
        CharSequence cd = v.getContentDescription();
        if (cd != null && cd.toString().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = search(g.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(View root) {
        // A root never laid out, or one waiting for layout, is measured and placed at exactly the
        // display's size, so dialogs are laid out full screen too.
        if (root.getWidth() == 0 || root.isLayoutRequested()) {
            int w = root.getResources().getDisplayMetrics().widthPixels;
            int h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
    }

    private Dialog topDialog() {
        // The last showing dialog in shown order counts as the top one.
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                top = d;
            }
        }
        return top;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // The activity's window comes first, then every showing dialog in the order it was shown.
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        return roots;
    }

    // ---- what the screen shows ----

    public String describe() {
        return current() == null ? "(no activity)" : current().getClass().getSimpleName();
    }

    /** The texts on screen, top dialog last, each once per view. */
    public List<String> texts() {
        // Views appear in tree order, each root in turn.
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            layout(root);
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // A text field shows as its content in brackets, or as its hint when empty.
            out.add("[" + (e.getText().length() > 0 ? e.getText() : "hint: " + e.getHint()) + "]");
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * What a user meets on the screen that the layout gets wrong: a control (a view that takes a tap) or a text of no
     * size, off the screen or cut off by a parent that does not scroll, covered by another view that takes its touch,
     * a control that shows no word, picture or shape, and a text in its background's colour.
     */
    public List<String> faults() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            layout(root);
            faults(root, root, out);
        }
        return out;
    }

    private static void faults(View root, View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        // A text is a TextView with non-blank text; a control takes touch, does not scroll, and is
        // not the root.
        boolean text = v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
        boolean control = takesTouch(v) && !scrolls(v) && v != root;
        // Zero size is reported only for a text, a control or a group holding one, and its
        // children are then skipped.
        if ((v.getWidth() <= 0 || v.getHeight() <= 0) && (text || control || holdsContent(v))) {
            out.add(label(v) + " is " + v.getWidth() + " x " + v.getHeight() + " px");
            return;
        }
        if (text || control) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            Rect shown = new Rect();
            boolean visible = v.getGlobalVisibleRect(shown);
            // Clipping is reported when more than one pixel is lost: a 100 x 48 view shown 100 x
            // 47 passes, shown 100 x 46 is reported. It is skipped inside scrolling parents and
            // flippers, which clip by design.
            if (!insideScroller(v) && (!visible || shown.width() < v.getWidth() - 1 || shown.height() < v.getHeight() - 1)) {
                out.add(label(v) + " at " + at[0] + "," + at[1] + " (" + v.getWidth() + " x " + v.getHeight() + " px) is "
                        + (visible ? "cut to " + shown.width() + " x " + shown.height() + " px" : "off the screen"));
            }
            if (control && visible) {
                // The hit test starts at the root from the control's centre; a hit on the control,
                // inside it or around it is no cover.
                int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
                View hit = hit(root, x, y);
                if (shown.contains(x, y) && hit != null && !related(hit, v) && !related(v, hit)) {
                    out.add(label(v) + " is covered by " + label(hit));
                }
            }
            if (control && !draws(v)) {
                out.add(label(v) + " shows no word, picture or shape");
            }
            if (text) {
                int fg = ((TextView) v).getCurrentTextColor(), bg = backdrop(v);
                // Contrast follows WCAG: black on white gives (1 + 0.05) / (0 + 0.05) = 21, equal
                // colours give 1, and anything under 1.5 is reported.
                if (contrast(fg, bg) < 1.5) {
                    out.add(label(v) + String.format(" is #%08X on #%08X", fg, bg));
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                faults(root, ((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String label(View v) {
        String n = name(v);
        // Text longer than 30 characters is cut and ends in "...".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
            n += " \"" + (t.length() > 30 ? t.substring(0, 30) + "..." : t) + "\"";
        }
        return n;
    }

    private static boolean scrolls(View v) {
        return v instanceof android.widget.ScrollView || v instanceof android.widget.HorizontalScrollView || v instanceof androidx.core.widget.NestedScrollView
                || v instanceof android.widget.AbsListView || v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof androidx.viewpager.widget.ViewPager;
    }

    private static boolean insideScroller(View v) {
        // Starts from the parent, so a scrolling view is not counted as inside itself.
        for (View s = v; s.getParent() instanceof View; ) {
            s = (View) s.getParent();
            if (scrolls(s) || s instanceof android.widget.ViewFlipper) {
                return true;
            }
        }
        return false;
    }

    private static boolean takesTouch(View v) {
        // View has no getter for a touch listener, so the private listener holder is read by
        // reflection.
        Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
        return v.isClickable() || v.isLongClickable() || scrolls(v) || v instanceof EditText
                || (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null);
    }

    /** The view a touch at x,y in the window goes to, as the window hands it down: the topmost child first. */
    private static View hit(View v, int x, int y) {
        // A view that is hidden, fully transparent, or does not contain the point takes nothing.
        if (!v.isShown() || !(v.getAlpha() > 0)) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> order = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) {
                order.add(g.getChildAt(i));
            }
            // Children are tried highest Z first; the sort is stable, so at equal Z the later
            // child, drawn on top, comes first.
            order.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = order.size() - 1; i >= 0; i--) {
                View found = hit(order.get(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A group with no child taking the touch takes it only when it takes touch itself.
        return takesTouch(v) ? v : null;
    }

    /** True where the view or something in it draws: a text, a picture, a shape or a widget of its own. */
    private static boolean draws(View v) {
        if (!v.isShown()) {
            return false;
        }
        android.graphics.drawable.Drawable bg = v.getBackground();
        // Any background counts except a ColorDrawable with zero alpha.
        if (bg != null && !(bg instanceof android.graphics.drawable.ColorDrawable && Color.alpha(((android.graphics.drawable.ColorDrawable) bg).getColor()) == 0)) {
            return true;
        }
        if ((v instanceof TextView && (((TextView) v).getText().toString().trim().length() > 0 || ((TextView) v).getHint() != null))
                || (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null)
                || v instanceof android.widget.ProgressBar || v instanceof android.widget.CompoundButton
                || (v instanceof androidx.cardview.widget.CardView && Color.alpha(((androidx.cardview.widget.CardView) v).getCardBackgroundColor().getDefaultColor()) > 0)
                || !(v instanceof ViewGroup || v.getClass().getName().startsWith("android.") || v.getClass().getName().startsWith("androidx."))) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (draws(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean holdsContent(View v) {
        // && binds tighter than ||: non-blank text, or a non-scrolling view that takes touch.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0 || takesTouch(v) && !scrolls(v)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Only fully VISIBLE children count; invisible or gone ones hold nothing.
                if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE && holdsContent(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The colour behind a view: its own or the nearest parent's solid background, else the window's. */
    private static int backdrop(View v) {
        // Walks from the view up its parents. The first colour at least half opaque (alpha 0x80)
        // wins; when none is found, white.
        for (View s = v; s != null; s = s.getParent() instanceof View ? (View) s.getParent() : null) {
            int c = Color.TRANSPARENT;
            android.graphics.drawable.Drawable bg = s.getBackground();
            android.content.res.ColorStateList tint = s instanceof com.google.android.material.button.MaterialButton
                    ? ((com.google.android.material.button.MaterialButton) s).getBackgroundTintList()
                    : bg == null ? null : androidx.core.view.ViewCompat.getBackgroundTintList(s);
            // A tint goes before the background itself; a MaterialButton's tint is read even
            // without a background.
            if (tint != null) {
                c = tint.getColorForState(s.getDrawableState(), tint.getDefaultColor());
            } else if (s instanceof androidx.cardview.widget.CardView) {
                c = ((androidx.cardview.widget.CardView) s).getCardBackgroundColor().getDefaultColor();
            } else if (bg instanceof android.graphics.drawable.ColorDrawable) {
                c = ((android.graphics.drawable.ColorDrawable) bg).getColor();
            } else if (bg instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) bg).getColor() != null) {
                c = ((android.graphics.drawable.GradientDrawable) bg).getColor().getDefaultColor();
            } else if (bg instanceof com.google.android.material.shape.MaterialShapeDrawable && ((com.google.android.material.shape.MaterialShapeDrawable) bg).getFillColor() != null) {
                c = ((com.google.android.material.shape.MaterialShapeDrawable) bg).getFillColor().getDefaultColor();
            }
            if (Color.alpha(c) >= 0x80) {
                return c;
            }
        }
        return Color.WHITE;
    }

    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        double[] rgb = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) {
            // The usual sRGB linearisation: channels at or below 0.03928 are divided by 12.92, the
            // rest raised to 2.4.
            rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /** Each view on screen with its size and place, for the start's `views` step. */
    public List<String> views() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            layout(root);
            views(root, "", out);
        }
        return out;
    }

    private static void views(View v, String indent, List<String> out) {
        // One space of indent per level; the class name is added only to views with an id.
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        out.add(indent + label(v) + (v.getId() != View.NO_ID ? " " + v.getClass().getSimpleName() : "") + " " + v.getWidth() + "x" + v.getHeight() + " @" + at[0] + "," + at[1]);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), indent + " ", out);
            }
        }
    }

    /** Messages since the last call: new toasts and activities that went outside the app. */
    public List<String> messages() {
        // The log is copied, then cleared. A toast is reported when its text differs from the one
        // seen last time.
        List<String> out = new ArrayList<>(log);
        log.clear();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.add("(toast: " + toast + ")");
        }
        lastToast = toast;
        return out;
    }

    public void screenshot(File png) throws java.io.IOException {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return;
        }
        // The first root is drawn as the base, over white.
        View decor = roots.get(0);
        layout(decor);
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        decor.draw(c);
        for (View dialog : roots.subList(1, roots.size())) {
            layout(dialog);
            // Each dialog gets a dimming layer of translucent black and is centred vertically: a
            // 600 px dialog on a 1920 px screen is moved down 660 px.
            c.drawColor(0x66000000);
            c.save();
            c.translate(0, Math.max(0, decor.getHeight() - dialog.getMeasuredHeight()) / 2f);
            dialog.draw(c);
            c.restore();
        }
        // Missing folders are made before the PNG is written at full quality.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
