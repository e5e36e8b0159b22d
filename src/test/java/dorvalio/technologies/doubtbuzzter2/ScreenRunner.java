package dorvalio.technologies.doubtbuzzter2;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README: ./start). Runs the app under Robolectric as a device would: starts the
 * backend stand-in, launches the launcher activity (or --activity CLASS with --extra key=value),
 * then takes each step given — tap:TEXT, tap:@id, type:@id=TEXT, back, allow / deny (the answer in the
 * system's permission dialog), wait:MS, restart — printing
 * the foreground activity and the texts on screen after each, with a PNG under target/screens/.
 * Not a test: surefire leaves it out; ./start runs it with -Dtest=ScreenRunner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenRunner {

    @Test
    public void run() throws Exception {
        List<String> args = new ArrayList<>();
        String file = System.getProperty("start.args");
        if (file != null && new File(file).exists()) {
            for (String line : Files.readAllLines(new File(file).toPath())) {
                if (!line.isEmpty()) {
                    args.add(line);
                }
            }
        }
        String activity = null;
        Intent intent = new Intent();
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            if (a.equals("--activity")) {
                activity = args.get(++i);
            } else if (a.equals("--extra")) {
                putExtra(intent, args.get(++i));
            } else {
                steps.add(a);
            }
        }
        TestApp.startBackend();
        Class<? extends Activity> launcher = TestApp.launcherActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = activity == null ? launcher
                : (Class<? extends Activity>) Class.forName(activity.startsWith(".") ? RuntimeEnvironment.getApplication().getPackageName() + activity : activity);
        if (activity == null) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        File screens = new File("target/screens");
        deleteOld(screens);
        AppDriver d = new AppDriver();
        d.launch(first, intent);
        show(d, 0, "start " + first.getSimpleName(), screens);
        if (steps.isEmpty()) {
            // With no steps, show where the launcher routes.
            d.settle(2000);
            show(d, 1, "wait:2000", screens);
        }
        int n = 1;
        for (String step : steps) {
            try {
                if (step.startsWith("tap:")) {
                    d.touch(step.substring(4));
                } else if (step.equals("views")) {
                    d.views().forEach(System.out::println);
                } else if (step.startsWith("type:")) {
                    int eq = step.indexOf('=');
                    d.type(step.substring(5, eq), step.substring(eq + 1));
                } else if (step.startsWith("scroll:")) {
                    d.scroll(step.substring(7));
                } else if (step.equals("back")) {
                    d.back();
                } else if (step.equals("allow") || step.equals("deny")) {
                    // the user's answer in the system's permission dialog
                    d.answerPermissions(step.equals("allow"));
                } else if (step.startsWith("wait:")) {
                    d.settle(Long.parseLong(step.substring(5)));
                } else if (step.equals("restart")) {
                    d.restart(launcher);
                } else {
                    throw new IllegalArgumentException("unknown step (tap:, type:@id=, scroll:@id, back, allow, deny, wait:MS, restart)");
                }
            } catch (RuntimeException e) {
                // a step the user can't take (nothing to tap, a view of no size) ends the walk there
                System.out.println("!! step " + step + " failed: " + e + "; the walk stops here");
                show(d, n, step, screens);
                return;
            }
            runStartedServices(d);
            show(d, n++, step, screens);
        }
    }

    /** Runs each service the app started that resolves to one of its services (the OS's part); others start nothing. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices(AppDriver d) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo r = app.getPackageManager().resolveService(i, 0);
            if (r == null || !app.getPackageName().equals(r.serviceInfo.packageName)) {
                continue;
            }
            Robolectric.buildService((Class<? extends Service>) Class.forName(r.serviceInfo.name), i).create().startCommand(0, 1);
            d.settle(1000);
        }
    }

    private static void show(AppDriver d, int n, String step, File dir) throws Exception {
        File png = new File(dir, String.format("%02d-%s.png", n, step.replaceAll("[^A-Za-z0-9@._-]+", "_")));
        d.screenshot(png);
        System.out.println("== " + n + ". " + step + " -> " + d.describe() + "   (" + png + ")");
        for (String m : d.messages()) {
            System.out.println("   " + m);
        }
        for (String f : d.faults()) {
            System.out.println("   !! " + f);
        }
        for (String t : d.texts()) {
            System.out.println("   | " + t);
        }
    }

    private static void putExtra(Intent intent, String kv) {
        int eq = kv.indexOf('=');
        String key = kv.substring(0, eq), v = kv.substring(eq + 1);
        if (v.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(v.substring(4)));
        } else if (v.startsWith("long:")) {
            intent.putExtra(key, Long.parseLong(v.substring(5)));
        } else if (v.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(v.substring(5)));
        } else {
            intent.putExtra(key, v.startsWith("str:") ? v.substring(4) : v);
        }
    }

    private static void deleteOld(File dir) {
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
    }
}
