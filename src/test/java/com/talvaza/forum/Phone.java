package com.talvaza.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of the start command: boots the app under Robolectric with the stand-ins
 * started, opens the manifest's launcher activity and plays a script of user actions (from the
 * file in -Dscript, else stdin), one a line: tap ID|TEXT, type ID TEXT, back, wait MS,
 * open CLASS [key=value ...], swipe, screen. After each it prints the foreground activity, the
 * dialog and toast, the visible views, and saves target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String launcherClass = found.isEmpty() ? null : found.get(0).activityInfo.name;
        System.out.println("launcher: " + launcherClass);
        if (launcherClass != null) {
            launch(new Intent(launcher).setClassName(RuntimeEnvironment.getApplication(), launcherClass));
        }
        settle(300);
        print("start");
        String script = System.getProperty("script");
        Reader source = script == null || script.isEmpty() || script.equals("${script}")
                ? new InputStreamReader(System.in) : new FileReader(script);
        try (BufferedReader in = new BufferedReader(source)) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    act(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                settle(300);
                print(line);
            }
        }
    }

    private void act(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "tap":
                View v = find(line.substring(4).trim());
                if (v == null) {
                    throw new IllegalArgumentException("no view " + line.substring(4).trim());
                }
                v.performClick();
                break;
            case "type":
                View t = find(p[1]);
                if (!(t instanceof EditText)) {
                    throw new IllegalArgumentException("no text field " + p[1]);
                }
                ((EditText) t).setText(p.length > 2 ? p[2] : "");
                break;
            case "back":
                Activity top = top();
                if (top != null) {
                    top.onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(p[1]));
                break;
            case "swipe":
                View root = top() == null ? null : top().getWindow().getDecorView();
                if (root != null) {
                    root.scrollBy(0, root.getHeight() / 2);
                }
                break;
            case "open":
                String[] q = line.split("\\s+");
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), q[1]);
                for (int i = 2; i < q.length; i++) {
                    String[] kv = q[i].split("=", 2);
                    intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                launch(intent);
                break;
            case "screen":
                break;
            default:
                throw new IllegalArgumentException("unknown action " + p[0]);
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        Activity previous = top();
        c.setup();
        stack.add(c);
        if (previous != null && !previous.isFinishing()) {
            findController(previous).pause().stop();
        }
    }

    private ActivityController<? extends Activity> findController(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return c;
            }
        }
        return null;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for a while, opening the activities started and closing the finished. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ComponentName cn = next.getComponent();
                if (cn != null) {
                    launch(next);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    c.pause().stop().destroy();
                    if (i == stack.size() && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private View find(String key) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View v = find(d.getWindow().getDecorView(), key);
            if (v != null) {
                return v;
            }
        }
        return top() == null ? null : find(top().getWindow().getDecorView(), key);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print(String after) throws Exception {
        Activity a = top();
        System.out.println("== after: " + after);
        System.out.println("activity: " + (a == null ? "(none)" : a.getClass().getName()));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("dialog:");
            dump(d.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (a != null) {
            View root = a.getWindow().getDecorView();
            dump(root, "  ");
            snap(root);
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (id != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null || text.isEmpty() ? "" : " \"" + text + "\"") + (v.isSelected() ? " [selected]" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + (id != null ? "  " : ""));
            }
        }
    }

    private void snap(View root) {
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, String.format("%02d.png", shot++));
        String arch = System.getProperty("os.arch", "");
        if (!arch.contains("amd64") && !arch.contains("x86_64")) {
            System.out.println("(no PNG made: Robolectric's native graphics have no library for " + arch + ")");
            return;
        }
        try {
            int w = Math.max(root.getWidth(), 1);
            int h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screen: " + out.getPath());
        } catch (Exception | LinkageError e) {
            System.out.println("(no PNG made: " + e + ")");
        }
    }
}
