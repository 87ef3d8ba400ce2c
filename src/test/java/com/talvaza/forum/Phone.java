/*
 * Plays a script of user actions against the app under Robolectric, with the main looper paused,
 * and prints what the screen shows after each one. run sets up the phone (Wi-Fi, touch mode,
 * picker and camera activities, the manifest's services), opens the launcher activity, then calls
 * act, settle and print for each line. The class keeps its own back stack of activity controllers,
 * the requests for results still unanswered in asked, and the running services. settle is the loop
 * that turns started intents, finished activities and stopped services into changes to those.
 * Actions find views through search, which looks at the popup, then the dialog, then the top
 * activity.
 */
package com.talvaza.forum;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import server.ForumServer;
import server.UploadRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of the start command: boots the app under Robolectric with the stand-ins
 * started, opens the manifest's launcher activity and plays a script of user actions (from the
 * file in -Dscript, else stdin), one a line: tap ID|TEXT, type VIEW TEXT, back, wait MS,
 * open CLASS [key=value ...], swipe [up|down|left|right] [VIEW], screen, pick FILE..., cancel,
 * allow [PERMISSION...], deny, hold VIEW [PICTURE ADDRESS of a web view's page], link URI, page, js NAME.METHOD [ARGS], offline, online, song FILE.
 * It plays Android's part around the app: results of activities started for one, permission
 * requests, started services, a Wi-Fi network, the display's frames. After each action it prints the foreground
 * activity, the dialog and toast, the visible views, and saves target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Phone {
    /**
     * The app's activities in the order they were opened, with the top one last; a finishing
     * activity stays here until settle destroys it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Permissions refused once: as on a phone, the app may explain then; a second refusal is "don't ask again". */
    private final Set<String> refused = new LinkedHashSet<>();
    /** Activities started for a result not yet answered: [intent, the activity that asked, the one opened]. */
    private final List<Object[]> asked = new ArrayList<>();
    /**
     * Keyed by class name; service creates an entry on first use, and settle replaces a service
     * that stopped itself.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The number of the next screen file, starting at 00.png; it counts up with every print of an
     * activity.
     */
    private int shot;
    /**
     * The last toast printed, so that each toast is printed only once.
     */
    private Toast toast;
    /** The script the app last ran on a page, as printed. */
    private String ran;
    /**
     * The start ids handed to startCommand, counting up from 1 across all services.
     */
    private int startId;
    /**
     * Kept so that online can bring back the same connected network after offline set none.
     */
    private NetworkInfo wifi;
    /**
     * The off-screen bitmap that show draws the windows into; it grows when a window is larger and
     * is reused otherwise.
     */
    private Bitmap display;

    @BeforeClass
    public static void stands() {
        // Uploads take their time by the phone's clock, as over a network (512 KB a second unless -Dstorage.rate says).
        System.getProperties().putIfAbsent(UploadRoutes.RATE, String.valueOf(512 * 1024));
        Stands.start();
        // The phone's storage sits where Android puts it (code checks for /storage paths), where this machine lets it be made.
        if (new File("/storage/emulated/0").mkdirs() || new File("/storage/emulated/0").isDirectory()) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        }
    }

    @Test
    public void run() throws Exception {
        // The phone is on Wi-Fi and touched by a finger.
        wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the name is set on the field by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Frames follow the clock (one a vsync as it passes), as a phone's display does: a view that asks for another frame each frame can't hold a step.
        ShadowChoreographer.setPaused(true);
        // Views animate as Android does, in their draws (settle draws the windows as the display would).
        ShadowView.setUseRealViewAnimations(true);
        // The phone's own picker and camera, which the app finds by intent and pick answers for.
        IntentFilter picker = new IntentFilter();
        // Matches the app's GET_CONTENT, OPEN_DOCUMENT and PICK intents for any type, so the app
        // finds an activity to start. The answer itself comes from pick.
        picker.addAction(Intent.ACTION_GET_CONTENT);
        picker.addAction(Intent.ACTION_OPEN_DOCUMENT);
        picker.addAction(Intent.ACTION_PICK);
        picker.addCategory(Intent.CATEGORY_DEFAULT);
        picker.addCategory(Intent.CATEGORY_OPENABLE);
        picker.addDataType("*/*");
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addAction(MediaStore.ACTION_VIDEO_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        // These components exist only in the package manager; settle opens only intents that name
        // a component, so the app's implicit requests stay in asked for pick to answer.
        ComponentName documents = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        ComponentName shutter = new ComponentName("com.android.camera2", "com.android.camera.CaptureActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(documents);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(documents, picker);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(shutter);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(shutter, camera);
        // The app's services are there to bind to, as Android creates them for a bind.
        for (ServiceInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_SERVICES).services) {
            // Each service declared in the manifest is created now and its binder registered, so a
            // bindService from the app connects.
            service(info.name, new Intent().setClassName(RuntimeEnvironment.getApplication(), info.name));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first launcher activity found is used; with none, the script runs with an empty
        // stack and actions that need a screen fail.
        String launcherClass = found.isEmpty() ? null : found.get(0).activityInfo.name;
        System.out.println("launcher: " + launcherClass);
        if (launcherClass != null) {
            launch(new Intent(launcher).setClassName(RuntimeEnvironment.getApplication(), launcherClass), null);
        }
        // Settling first lets the launcher's startup work run, and lets any activity it starts
        // open, before the first print.
        settle(300);
        print("start");
        String script = System.getProperty("script");
        // An unset or empty property, or the literal "${script}" left unreplaced, makes the script
        // come from standard input.
        Reader source = script == null || script.isEmpty() || script.equals("${script}")
                ? new InputStreamReader(System.in) : new FileReader(script);
        try (BufferedReader in = new BufferedReader(source)) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without a settle or a print.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    act(line);
                } catch (RuntimeException e) {
                    // A failed action is printed with the app frame it came from, and the script
                    // goes on; the settle and print below still run, so the screen after the
                    // failure is shown.
                    System.out.println("! " + e + where(e));
                }
                settle(300);
                print(line);
            }
        }
    }

    private void act(String line) throws Exception {
        // p has at most three parts: the action, its first word, and the rest of the line with its
        // spaces kept (text to type, js arguments); words and rest split every word.
        String[] p = line.split("\\s+", 3);
        String[] words = line.split("\\s+");
        String[] rest = Arrays.copyOfRange(words, 1, words.length);
        switch (p[0]) {
            case "tap":
                // "tap " is four characters, so the rest of the line is the key, and it may
                // contain spaces, such as a label of several words.
                tap(need(line.substring(4).trim()));
                break;
            case "type":
                View t = find(p[1]);
                if (!(t instanceof EditText)) {
                    throw new IllegalArgumentException("no text field " + p[1]);
                }
                // The field gets focus, then its text, then the cursor goes to the end; "type
                // VIEW" with no text clears the field.
                t.requestFocus();
                ((EditText) t).setText(p.length > 2 ? p[2] : "");
                ((EditText) t).setSelection(((EditText) t).length());
                break;
            case "pick":
            case "cancel":
                // cancel answers the same request as pick, but with no files, which becomes
                // RESULT_CANCELED.
                pick(p[0].equals("pick") ? rest : new String[0]);
                break;
            case "allow":
            case "deny":
                permit(p[0].equals("allow"), rest);
                break;
            case "back":
                // The top window takes the key: the top activity's popup, else its dialog, else the activity.
                PopupWindow pw = popup();
                Dialog dl = dialog();
                if (pw != null) {
                    pw.dismiss();
                } else if (dl != null) {
                    dl.onBackPressed();
                } else if (top() != null) {
                    top().onBackPressed();
                }
                break;
            case "wait":
                // Runs the looper for at least this many ms of wall time, and longer while
                // activities keep opening or closing.
                settle(Long.parseLong(p[1]));
                break;
            case "hold":
                // A web view is only looked up when both a view and an address follow; otherwise
                // the whole rest of the line is the key, handled further down.
                View held = p.length > 2 ? find(p[1]) : null;
                if (held instanceof WebView) {
                    // The page's hit test names the picture under the finger: its address, resolved as the page's own would be.
                    // Only a picture the page shows (one the dump lists) is under a finger.
                    ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) held).getLastLoadDataWithBaseURL();
                    // The base is the base URL given with loadDataWithBaseURL, else the last
                    // loaded URL; when neither parses, the addresses are compared as written.
                    HttpUrl base = HttpUrl.parse(data != null && data.baseUrl != null ? data.baseUrl : String.valueOf(shadowOf((WebView) held).getLastLoadedUrl()));
                    HttpUrl src = base == null ? null : base.resolve(p[2]);
                    List<String> shown = new ArrayList<>();
                    for (String picture : pictures((WebView) held)) {
                        shown.add(base == null || base.resolve(picture) == null ? picture : base.resolve(picture).toString());
                    }
                    // Both sides are compared in resolved form, so a relative src on the page
                    // matches the same picture given as an absolute address.
                    if (!shown.contains(src == null ? p[2] : src.toString())) {
                        throw new IllegalArgumentException("no picture " + p[2] + " on the page");
                    }
                    shadowOf((WebView) held).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src == null ? p[2] : src.toString()));
                } else {
                    // A view that is not a web view: everything after "hold " is the key.
                    held = need(line.substring(5).trim());
                }
                hold(held);
                break;
            case "swipe":
                // A first word that names a direction sets the way and the rest is the view;
                // otherwise the way is up and the whole rest is the view, and a bare "swipe"
                // searches for anything that scrolls up.
                boolean turned = rest.length > 0 && rest[0].matches("up|down|left|right");
                String way = turned ? rest[0] : "up";
                String named = turned ? (p.length > 2 ? p[2] : "") : line.substring(5).trim();
                // d is the scroll direction the view must allow: up needs canScrollVertically(1),
                // and the finger moves from 0.95 to 0.05 of the height; down moves from 0.05 to
                // 0.95.
                int d = way.equals("up") || way.equals("left") ? 1 : -1;
                boolean across = way.equals("left") || way.equals("right");
                // A pull down starts at the top of a list, which scrolls no further up.
                Predicate<View> scrolls = x -> across ? x.canScrollHorizontally(d) : x.canScrollVertically(d)
                        || way.equals("down") && (x instanceof RecyclerView || x instanceof AbsListView || x.canScrollVertically(1));
                View s = named.isEmpty() ? search(scrolls) : need(named);
                // From the named view, walks up to the first ancestor that scrolls this way; with
                // none found, the action fails.
                while (s != null && !scrolls.test(s)) {
                    s = s.getParent() instanceof View ? (View) s.getParent() : null;
                }
                if (s == null) {
                    throw new IllegalArgumentException("nothing to scroll " + way);
                }
                drag(s, across ? 0.5f + 0.45f * d : 0.5f, across ? 0.5f : 0.5f + 0.45f * d, across ? 0.5f - 0.45f * d : 0.5f, across ? 0.5f : 0.5f - 0.45f * d);
                break;
            case "offline":
            case "online":
                // The phone loses or finds its network: the forum and chat servers can't be reached, Android says so.
                ForumServer.setAnswering(p[0].equals("online"));
                EMClient.setServerReachable(p[0].equals("online"));
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(p[0].equals("online") ? wifi : null);
                break;
            case "link":
                // Only the app's own activities that accept a browsable VIEW of this URI are
                // asked; the first one found is opened.
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(p[1])).addCategory(Intent.CATEGORY_BROWSABLE)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> takers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
                if (takers.isEmpty()) {
                    throw new IllegalArgumentException("no activity of the app takes " + p[1]);
                }
                launch(view.setClassName(RuntimeEnvironment.getApplication(), takers.get(0).activityInfo.name), null);
                break;
            case "page":
                // Loads never finish on their own here, so this reports the last loaded URL as
                // finished to the page's WebViewClient.
                WebView page = (WebView) search(x -> x instanceof WebView);
                if (page == null || shadowOf(page).getWebViewClient() == null) {
                    throw new IllegalStateException("no web page loading");
                }
                shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
                break;
            case "js":
                js(p[1], p.length > 2 ? p[2] : "");
                break;
            case "open":
                // Every extra goes in as a String; a key with no "=" gets "". For example, "open X
                // id=5" puts the string "5" under "id".
                String[] q = line.split("\\s+");
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), q[1]);
                for (int i = 2; i < q.length; i++) {
                    String[] kv = q[i].split("=", 2);
                    intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                launch(intent, null);
                break;
            case "song":
                // Prints the content URI of the new row.
                System.out.println("on the phone: " + MediaLibrary.song(line.substring(5).trim()));
                break;
            // Does nothing; run still settles and prints, so this just shows the screen again.
            case "screen":
                break;
            default:
                throw new IllegalArgumentException("unknown action " + p[0]);
        }
    }

    /** What a finger reaches: a tab, the nearest clickable view up from the one found, or a list's item. */
    private void tap(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            // A tab is selected through its TabLayout and not clicked, and the walk ends there.
            if (x instanceof TabLayout.TabView) {
                ((TabLayout.TabView) x).getTab().select();
                return;
            }
            if (x.isClickable()) {
                // A clickable view that is disabled stops the walk with an error; the click is
                // never passed on to its parents.
                if (!x.isEnabled()) {
                    throw new IllegalStateException("not enabled: " + idName(x));
                }
                x.performClick();
                return;
            }
            // A child of an AdapterView is clicked as the list's item at its position.
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int position = list.getPositionForView(x);
                list.performItemClick(x, position, list.getItemIdAtPosition(position));
                return;
            }
            // Only a direct child of a RecyclerView, that is a row, is searched for a clickable
            // view inside it.
            View inRow = x.getParent() instanceof RecyclerView ? clickableIn(x) : null;
            if (inRow != null) {
                // A row that is not clickable itself: the finger goes to the clickable view under the one
                // found (a banner's picture under its title), else to its one button (an icon above its label).
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                // The point is the middle of the view that was found, in screen coordinates, so
                // the row's clickable view under that point wins over its first clickable one.
                View under = clickableAt(x, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
                (under != null ? under : inRow).performClick();
                return;
            }
        }
        // Nothing clicks: the view itself gets the finger (down and up at its middle), as a touch layer does.
        long down = SystemClock.uptimeMillis();
        // Both events use the view's own coordinates and are dispatched to the view alone, 50 ms
        // apart.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** The first clickable view inside the given one that shows (a finger can't reach a hidden one). */
    private static View clickableIn(View v) {
        // A hidden view hides its whole subtree; the search is depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.isClickable() && v.isEnabled()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The top-most clickable view inside the given one that shows and holds the screen point. */
    private static View clickableAt(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried last first, because later children draw over earlier ones; a
            // parent counts only when none of its children holds the point.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = clickableAt(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        boolean holds = x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight();
        return holds && v.isClickable() && v.isEnabled() ? v : null;
    }

    /** Long-presses the nearest long-clickable view from the one found, or a list's item. */
    private void hold(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            // The WebView's own listener is called directly, because a WebView hands long presses
            // to a page engine that does not run here.
            if (x instanceof WebView && shadowOf(x).getOnLongClickListener() != null) {
                // A WebView hands the press to its page's engine, which hands it back to the view's listener; Robolectric has no engine.
                shadowOf(x).getOnLongClickListener().onLongClick(x);
                return;
            }
            if (x.isLongClickable()) {
                x.performLongClick();
                return;
            }
            // A list with no item long-click listener does not stop the walk; the parents are
            // tried next.
            if (x.getParent() instanceof AdapterView && ((AdapterView<?>) x.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int position = list.getPositionForView(x);
                list.getOnItemLongClickListener().onItemLongClick(list, x, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // When nothing on the way up takes the press, the view that was found gets it anyway.
        v.performLongClick();
    }

    /**
     * A finger's drag across the part of the view that shows between two points (fractions of its
     * width and height), held still before it lifts; the window gets it, as a screen's touch, so the list's parents see it too.
     */
    private void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        Rect shows = new Rect();
        if (!v.getGlobalVisibleRect(shows)) {
            throw new IllegalStateException("not on screen: " + idName(v));
        }
        // Example: swiping up over a list whose visible rect is 0,100–1080,1900 starts at (540,
        // 1810), moves by dy = 1800 × −0.9 = −1620, and lifts at 190.
        float x = shows.left + shows.width() * fromX;
        float y = shows.top + shows.height() * fromY;
        float dx = shows.width() * (toX - fromX);
        float dy = shows.height() * (toY - fromY);
        List<MotionEvent> events = new ArrayList<>();
        events.add(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, then a last move at 500 ms at the same point, so the finger is
        // held still before lifting and the drag does not end in a fling.
        for (int i = 1; i <= 10; i++) {
            events.add(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        events.add(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        events.add(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        for (MotionEvent e : events) {
            // The visible rect is in window coordinates, so the events go to the root view, and
            // every parent of the target can intercept them.
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Calls a method of the JavaScript interface the app added to the screen's WebView under this
     * name, on a thread of its own as a page's script would; one parameter takes the rest of the line,
     * and an argument in quotes ("two words", \" a quote in it) is one.
     */
    private void js(String call, String args) throws Exception {
        WebView page = (WebView) search(x -> x instanceof WebView);
        // Split at the first dot only: the interface name, then the method name.
        String[] nm = call.split("\\.", 2);
        Object bridge = page == null || nm.length < 2 ? null : shadowOf(page).getJavascriptInterface(nm[0]);
        if (bridge == null) {
            throw new IllegalArgumentException("no JavaScript interface " + nm[0]);
        }
        for (Method m : bridge.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            List<String> w = new ArrayList<>();
            // A quoted argument is one word, with its backslash escapes undone (\" becomes "); any
            // other run of non-space characters is a word.
            for (Matcher q = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)").matcher(args); q.find(); ) {
                w.add(q.group(1) != null ? q.group(1).replaceAll("\\\\(.)", "$1") : q.group(2));
            }
            // A method with one parameter takes the whole line raw unless it is exactly one word,
            // so "js B.say hello world" passes "hello world".
            String[] given = types.length == 1 && w.size() != 1 ? new String[]{args} : w.toArray(new String[0]);
            // The first annotated method with this name and number of parameters wins; overloads
            // with a different count are skipped.
            if (!m.getName().equals(nm[1]) || !m.isAnnotationPresent(JavascriptInterface.class) || types.length != given.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = arg(types[i], given[i]);
            }
            Object[] answer = new Object[1];
            // The call runs on its own thread; an exception thrown by the method, or a failure to
            // invoke it, is stored as the answer and printed.
            Thread bridgeThread = new Thread(() -> {
                try {
                    answer[0] = m.invoke(bridge, values);
                } catch (InvocationTargetException e) {
                    answer[0] = e.getCause();
                } catch (ReflectiveOperationException | RuntimeException e) {
                    answer[0] = e;
                }
            }, "JavaBridge");
            bridgeThread.start();
            // Waits at most 10 s; a call still running is reported as such, and the script goes on
            // while it runs.
            bridgeThread.join(10000);
            // A void method that returned normally prints "done"; otherwise the return value or
            // the exception is printed.
            System.out.println("js: " + (bridgeThread.isAlive() ? "still running" : m.getReturnType() == void.class && answer[0] == null ? "done" : answer[0]));
            return;
        }
        throw new IllegalArgumentException("no method " + call + " taking " + (args.isEmpty() ? 0 : "these") + " arguments");
    }

    /** A word of the script as the script's value of this type. */
    private static Object arg(Class<?> type, String word) {
        // Primitives are parsed from the word, and a bad number throws NumberFormatException; a
        // parameter of any other type is given the word as a String.
        if (type == boolean.class) {
            return Boolean.valueOf(word);
        }
        if (type == int.class) {
            return Integer.valueOf(word);
        }
        if (type == long.class) {
            return Long.valueOf(word);
        }
        if (type == double.class) {
            return Double.valueOf(word);
        }
        return word;
    }

    /** The latest request, by a permission request's action or not, still unanswered. */
    private Object[] latest(boolean permission) {
        for (int i = asked.size() - 1; i >= 0; i--) {
            // A request already answered by an activity the app opened (index 2 set) is never
            // chosen; the one returned is removed from asked.
            if (asked.get(i)[2] == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(((Intent) asked.get(i)[0]).getAction()) == permission) {
                return asked.remove(i);
            }
        }
        return null;
    }

    /** Answers the latest outside activity started for a result as a picker or camera would, with these files; none: cancelled. */
    private void pick(String[] files) throws Exception {
        Object[] a = latest(false);
        if (a == null) {
            throw new IllegalStateException("nothing asks for a result");
        }
        Intent request = (Intent) a[0];
        // The picked files are copied onto the phone first, so everything below works on the
        // copies.
        files = onPhone(files);
        Intent data = null;
        if (files.length > 0) {
            data = new Intent();
            Uri uri = Uri.fromFile(new File(files[0]).getAbsoluteFile());
            // The thumbnail stub comes from the first file only.
            MediaLibrary.picked(files[0]);
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // With EXTRA_OUTPUT, the file is written to that URI and the result intent stays
            // empty, but it is still RESULT_OK.
            if (output != null) {
                try (OutputStream os = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    Files.copy(new File(files[0]).toPath(), os);
                }
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                data.putExtra("data", BitmapFactory.decodeFile(files[0]));
            } else {
                data.setData(uri);
                ClipData clip = ClipData.newRawUri(null, uri);
                // The first file is the data URI; every file, the first included, is also in the
                // ClipData, for apps that take several.
                for (int i = 1; i < files.length; i++) {
                    clip.addItem(new ClipData.Item(Uri.fromFile(new File(files[i]).getAbsoluteFile())));
                }
                data.setClipData(clip);
            }
        }
        // With no files, data stays null, so the asker gets RESULT_CANCELED.
        shadowOf((Activity) a[1]).receiveResult(request, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The files copied into the app's external storage, as the picker hands content that lives on the phone. */
    private static String[] onPhone(String[] files) throws IOException {
        String[] copies = new String[files.length];
        // The copies go to Android/data/<package>/files under external storage; two files with the
        // same name overwrite each other.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
        dir.mkdirs();
        for (int i = 0; i < files.length; i++) {
            File copy = new File(dir, new File(files[i]).getName());
            Files.copy(new File(files[i]).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            copies[i] = copy.getPath();
        }
        return copies;
    }

    /**
     * Answers the latest permission request as the system dialog would, granting or denying what
     * it asks or the permissions named; allow with none named also grants the manifest's.
     */
    private void permit(boolean allow, String[] named) throws Exception {
        Object[] a = latest(true);
        // With no pending request, nothing is wanted, so only the named permissions, or the
        // manifest's on allow, change.
        String[] wanted = a == null ? new String[0] : ((Intent) a[0]).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Set<String> chosen = new LinkedHashSet<>(Arrays.asList(wanted));
        if (named.length > 0) {
            chosen.clear();
            for (String n : named) {
                // A bare name gets the platform prefix: CAMERA becomes android.permission.CAMERA.
                chosen.add(n.contains(".") ? n : "android.permission." + n);
            }
        }
        String[] manifest = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // A plain allow with no names also grants everything the manifest requests.
        if (allow && named.length == 0 && manifest != null) {
            chosen.addAll(Arrays.asList(manifest));
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(chosen.toArray(new String[0]));
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(chosen.toArray(new String[0]));
            for (String p : chosen) {
                // refused.add is true only the first time: after a first denial the app may show a
                // rationale; after a second it may not, as with "don't ask again".
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, refused.add(p));
            }
        }
        System.out.println((allow ? "granted: " : "denied: ") + chosen);
        if (a != null) {
            // The results come from the permission state after the grant or denial, in the order
            // of the names requested, so permissions named outside the request do not appear.
            int[] results = new int[wanted.length];
            for (int i = 0; i < wanted.length; i++) {
                results[i] = RuntimeEnvironment.getApplication().checkSelfPermission(wanted[i]);
            }
            Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, wanted)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf((Activity) a[1]).receiveResult((Intent) a[0], Activity.RESULT_OK, data);
        }
    }

    /** Opens the activity the intent names; one started for a result knows the activity that asked. */
    private void launch(Intent intent, Activity caller) throws Exception {
        // The intent must name a class that exists and extends Activity; otherwise launch throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As Android does: CLEAR_TOP finishes what is over the task's instance of that class, SINGLE_TOP
        // hands the instance on top the intent (onNewIntent), so does CLEAR_TOP with it; CLEAR_TOP alone makes a new one.
        int at = -1;
        int over = -1;
        // at is the index of the last unfinished instance of the class, and over is the index of
        // the top unfinished activity; both are −1 on an empty stack.
        for (int i = 0; i < stack.size(); i++) {
            if (!stack.get(i).get().isFinishing()) {
                at = stack.get(i).get().getClass() == cls ? i : at;
                over = i;
            }
        }
        boolean clear = at >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        // Example: with stack A B C, launching B with CLEAR_TOP finishes C; settle destroys it
        // later.
        for (int i = at + 1; clear && i < stack.size(); i++) {
            stack.get(i).get().finish();
        }
        // SINGLE_TOP reuses the instance only when it is on top, or when CLEAR_TOP has just put it
        // on top.
        if (at >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && (clear || at == over)) {
            // The one on top is paused for it; one under those finishing gets it now and resumes when they have gone.
            ActivityController<? extends Activity> c = stack.get(at);
            if (at == over) {
                c.pause().newIntent(intent).resume();
            } else {
                c.newIntent(intent);
            }
            return;
        } else if (clear) {
            // CLEAR_TOP without SINGLE_TOP also finishes the instance it found, and a new one is
            // built below.
            stack.get(at).get().finish();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (caller != null) {
            // Only an activity started for a result learns its caller, so getCallingActivity is
            // null for the others.
            shadowOf(c.get()).setCallingActivity(caller.getComponentName());
            shadowOf(c.get()).setCallingPackage(caller.getPackageName());
        }
        Activity previous = top();
        // The new activity is set up and pushed, then the previous one is paused and stopped; a
        // previous activity that is already finishing is left to settle.
        c.setup();
        stack.add(c);
        if (previous != null && !previous.isFinishing()) {
            findController(previous).pause().stop();
        }
    }

    /** The running service of that class, created (and its binder handed to binds) when there is none. */
    private ServiceController<? extends Service> service(String name, Intent intent) throws ClassNotFoundException {
        if (!services.containsKey(name)) {
            // Created once, and onBind is called once; the binder is registered for intents naming
            // the class, so every bind gets that same binder.
            ServiceController<? extends Service> sc = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            IBinder binder = sc.get().onBind(intent);
            if (binder != null) {
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent().setClassName(RuntimeEnvironment.getApplication(), name), new ComponentName(RuntimeEnvironment.getApplication(), name), binder);
            }
            services.put(name, sc);
        }
        return services.get(name);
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

    /**
     * Runs the main looper for a while, opening the activities started, keeping the requests for a
     * result, running the services started and closing the finished activities (answering with
     * their result the one that asked).
     */
    private void settle(long ms) throws Exception {
        // end is in wall-clock time, and the loop runs at least until then, plus as long as an
        // activity opens or closes.
        long end = System.currentTimeMillis() + ms;
        // An activity opened or closed in the last round gets one more, to be laid out and drawn.
        boolean changed;
        do {
            changed = false;
            // The main looper's clock moves forward 50 ms per round, running whatever falls due in
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            show();
            Intent next;
            // For each activity started, the top activity's requests for a result are collected
            // first, so that the started intent can be matched to its request by identity.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult r;
                while (top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                    // startActivity asks with request code -1: no result comes back for it
                    if (r.requestCode >= 0) {
                        asked.add(new Object[]{r.intent, top(), null});
                    }
                }
                ComponentName cn = next.getComponent();
                if (cn != null) {
                    Object[] caller = null;
                    for (Object[] a : asked) {
                        // When several requests hold the same intent, the last one wins.
                        caller = a[0] == next ? a : caller;
                    }
                    // Intents without a component (picker, camera, permission dialog) are not
                    // opened; their requests wait in asked for pick, cancel, allow or deny.
                    launch(next, caller == null ? null : (Activity) caller[1]);
                    changed = true;
                    if (caller != null) {
                        // Records the opened activity in its request, so that its result goes back
                        // to the caller when it finishes.
                        caller[2] = top();
                    }
                }
            }
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = next.getComponent() == null ? null : next.getComponent().getClassName();
                if (name == null) {
                    continue;
                }
                try {
                    // Every start gets a fresh id; a service that throws is printed and the
                    // remaining starts still run.
                    service(name, next).withIntent(next).startCommand(0, ++startId);
                } catch (RuntimeException e) {
                    System.out.println("! " + name + ": " + e + where(e));
                }
            }
            for (String name : new ArrayList<>(services.keySet())) {
                ServiceController<? extends Service> sc = services.get(name);
                // A service stopped by itself goes once nothing is bound (Robolectric tells not to which service a connection is);
                // a new one is there for the next bind or start, as at the start.
                if (shadowOf(sc.get()).isStoppedBySelf() && shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty()) {
                    services.remove(name);
                    sc.destroy();
                    service(name, new Intent().setClassName(RuntimeEnvironment.getApplication(), name));
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                // Finishing activities are destroyed from the top down, and each answers, with its
                // result code and intent, the requests it was opened for.
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    c.pause().stop().destroy();
                    changed = true;
                    for (int k = asked.size() - 1; k >= 0; k--) {
                        Object[] a = asked.get(k);
                        if (a[2] == c.get()) {
                            asked.remove(k);
                            shadowOf((Activity) a[1]).receiveResult((Intent) a[0], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                        }
                    }
                    // After removal, i equal to the size means the top activity was the one
                    // removed; the one now on top restarts and resumes. With stack A B where B
                    // finishes, A is resumed.
                    if (i == stack.size() && !stack.isEmpty() && !top().isFinishing()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            // A short real pause, so each round also lets wall-clock time pass toward end.
            Thread.sleep(10);
        } while (changed || System.currentTimeMillis() < end);
    }

    /**
     * The display draws the windows at the clock's time, as a phone's does each frame (Robolectric
     * draws none): a view's animation runs to its end and tells its listener (a spinner's starts a refresh).
     */
    private void show() {
        for (View root : windows()) {
            // mAttachInfo is set only while a window is attached; detached or unlaid-out windows
            // are not drawn.
            Object attached = root == null ? null : ReflectionHelpers.getField(root, "mAttachInfo");
            if (attached != null && root.getWidth() > 0 && root.getHeight() > 0) {
                if (display == null || display.getWidth() < root.getWidth() || display.getHeight() < root.getHeight()) {
                    display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                // The drawing time is the looper's clock, so animations measure their progress
                // against the paused clock and can end.
                ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(display));
            }
        }
    }

    /** The latest dialog that shows over the top activity: the top activity's, or no activity's. */
    private Dialog dialog() {
        // The most recent dialog that is still showing and that belongs to the top activity or to
        // no activity.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && onTop(shown.get(i).getContext())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The latest popup window, if it shows over the top activity. */
    private PopupWindow popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup is checked; an older popup still showing under it is never found.
        return w != null && w.isShowing() && onTop(w.getContentView().getContext()) ? w : null;
    }

    /** Whether a window of this context shows on top: it belongs to the top activity or to none (an activity under it hides its own). */
    private boolean onTop(Context c) {
        // Unwraps context wrappers until an activity or a base context is reached; a context with
        // no activity behind it counts as on top.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == top();
    }

    /** The windows that show, bottom up: the foreground activity's, a dialog's, a popup's (null where none). */
    private View[] windows() {
        PopupWindow w = popup();
        Dialog d = dialog();
        // The order is fixed as activity, dialog, popup, with nulls where absent; snap relies on
        // index 0 being the activity.
        return new View[]{top() == null ? null : top().getWindow().getDecorView(),
                d != null && d.isShowing() ? d.getWindow().getDecorView() : null, w != null && w.isShowing() ? w.getContentView().getRootView() : null};
    }

    private View need(String key) {
        View v = find(key);
        if (v == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        return v;
    }

    /** The view of that id, text, (a field's) hint or class (EditText); name#n: the n-th such on screen. */
    private View find(String key) {
        // "name#n" picks the n-th match, and a plain name the first.
        Matcher m = Pattern.compile("(.+)#(\\d+)").matcher(key);
        String name = m.matches() ? m.group(1) : key;
        int[] left = {m.matches() ? Integer.parseInt(m.group(2)) : 1};
        // The counter falls only for matching views (because of the && short-circuit), and it
        // carries across popup, dialog and activity in that order, so "OK#2" is the second match
        // in that order.
        return search(v -> (name.equals(idName(v)) || name.equals(label(v)) || name.equals(v.getClass().getSimpleName())
                || v instanceof EditText && name.equals(String.valueOf(((EditText) v).getHint()))) && --left[0] == 0);
    }

    /** The popup window that shows, else the dialog, else the foreground activity: the first visible view that fits. */
    private View search(Predicate<View> fits) {
        PopupWindow w = popup();
        // The first window searched that has a match wins, so a popup hides matches in the dialog
        // and the activity.
        View v = w != null && w.isShowing() ? find(w.getContentView().getRootView(), fits) : null;
        Dialog d = dialog();
        if (v == null && d != null && d.isShowing()) {
            v = find(d.getWindow().getDecorView(), fits);
        }
        return v != null || top() == null ? v : find(top().getWindow().getDecorView(), fits);
    }

    private View find(View v, Predicate<View> fits) {
        // The search is pre-order and depth-first, and an invisible or gone view hides its whole
        // subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (fits.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), fits);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The app's frame an exception came from. */
    private static String where(Throwable e) {
        // An exception thrown by Phone itself, a script error, gets no location; otherwise the
        // first frame outside the platform, the libraries and Phone is shown.
        if (e.getStackTrace().length > 0 && e.getStackTrace()[0].getClassName().equals(Phone.class.getName())) {
            return "";
        }
        for (StackTraceElement f : e.getStackTrace()) {
            if (!f.getClassName().matches("(android|androidx|java|jdk|org\\.robolectric|com\\.talvaza\\.forum\\.Phone)\\b.*")) {
                return " at " + f;
            }
        }
        return "";
    }

    /** What a person reads on the view: its text, else its content description (a button's title). */
    private static String label(View v) {
        if (v instanceof TextView) {
            // Covers every TextView, so buttons and text fields give their text; an empty text
            // gives "".
            return String.valueOf(((TextView) v).getText());
        }
        return v.getContentDescription() == null ? null : v.getContentDescription().toString();
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            // An id with no resource entry gives null instead of an error.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print(String after) throws Exception {
        Activity a = top();
        System.out.println("== after: " + after);
        System.out.println("activity: " + (a == null ? "(none)" : a.getClass().getName()));
        Dialog d = dialog();
        if (d != null && d.isShowing()) {
            System.out.println("dialog:");
            dump(d.getWindow().getDecorView(), "  ");
        }
        PopupWindow w = popup();
        if (w != null && w.isShowing()) {
            System.out.println("popup:");
            dump(w.getContentView().getRootView(), "  ");
        }
        for (Object[] q : asked) {
            if (q[2] == null) {
                Intent i = (Intent) q[0];
                // Each request still waiting for pick, cancel, allow or deny is listed with the
                // command that answers it.
                System.out.println("asks: " + (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())
                        ? "allow/deny " + Arrays.toString(i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) : "pick/cancel " + i));
            }
        }
        // The toast is compared by identity, so the same toast is not printed again after later
        // steps.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (a != null) {
            View root = a.getWindow().getDecorView();
            dump(root, "  ");
            snap(windows());
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        // An empty field with a hint shows the hint in parentheses; other views show their label.
        String text = v instanceof EditText && ((EditText) v).length() == 0 && ((EditText) v).getHint() != null
                ? "(" + ((EditText) v).getHint() + ")" : label(v);
        // Only views with an id, a non-empty label, or that are text fields are printed; the
        // others are walked through silently.
        if (id != null || (text != null && !text.isEmpty()) || v instanceof EditText) {
            System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null || text.isEmpty() ? "" : " \"" + text + "\"") + (v.isSelected() ? " [selected]" : ""));
        }
        if (v instanceof WebView) {
            for (String picture : pictures((WebView) v)) {
                System.out.println(indent + "  picture " + picture);
            }
        }
        if (v instanceof WebView && shadowOf((WebView) v).getLastEvaluatedJavascript() != null
                && !shadowOf((WebView) v).getLastEvaluatedJavascript().equals(ran)) {
            // What the app last asked of the page's script (e.g. the pictures to insert), for `js` to play its answer.
            System.out.println(indent + "  ran " + (ran = shadowOf((WebView) v).getLastEvaluatedJavascript()));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children get a deeper indent only under a view with an id, which keeps the
                // unnamed layout levels flat.
                dump(g.getChildAt(i), indent + (id != null ? "  " : ""));
            }
        }
    }

    /** The pictures the page shows, by the address its hit test gives (hold <web view> <address>). */
    private static List<String> pictures(WebView page) {
        List<String> found = new ArrayList<>();
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(page).getLastLoadDataWithBaseURL();
        // Only HTML loaded as data is searched for img src attributes; a page loaded by URL lists
        // no pictures.
        for (Matcher m = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]+)\"").matcher(data == null ? "" : data.data); m.find(); ) {
            found.add(m.group(1));
        }
        return found;
    }

    /** The activity's window with the windows over it (a dialog, a popup) drawn where their gravity puts them, dimming what they dim. */
    private void snap(View[] windows) {
        View root = windows[0];
        File dir = new File("target/screens");
        dir.mkdirs();
        // The number goes up before the legacy check, so file numbers stay tied to the print count
        // even when no PNG is made.
        File out = new File(dir, String.format("%02d.png", shot++));
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.LEGACY) {
            System.out.println("(no PNG made: legacy graphics)");
            return;
        }
        try {
            int w = Math.max(root.getWidth(), 1);
            int h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            for (View top : Arrays.asList(windows).subList(1, windows.length)) {
                if (top != null && top.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) top.getLayoutParams();
                    if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        // The dim covers everything drawn so far, before the window itself: a
                        // dimAmount of 0.6 gives an alpha of round(153.0) = 153.
                        canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
                    }
                    Rect at = new Rect();
                    // A window with no gravity is centred, and lp.x and lp.y offset it from the
                    // position its gravity gives inside the activity's bounds.
                    Gravity.apply(lp.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : lp.gravity, top.getWidth(), top.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
                    canvas.save();
                    canvas.translate(at.left, at.top);
                    top.draw(canvas);
                    canvas.restore();
                }
            }
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screen: " + out.getPath());
        } catch (Exception | LinkageError e) {
            System.out.println("(no PNG made: " + e + ")");
        }
    }
}
