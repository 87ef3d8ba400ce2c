/*
 * Robolectric tests of crash handling. The first installs a recording default handler and lets
 * UncaughtCrashHandler take its place. It then raises a crash through the new default handler and
 * checks both the bug_*.txt report under AppConstants.baseDir and that the recorder still receives
 * the same throwable. The second builds ShowErrorActivity from an intent, checks the texts it
 * shows and checks where back leads.
 */
package app.common.crash;

import com.talvaza.forum.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.network.AppConstants;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A crash is written to bug_<time>.txt (user, activity, stack) and handed on to the previous handler. */
@RunWith(RobolectricTestRunner.class)
public class UncaughtCrashHandlerTest {

    @org.junit.BeforeClass
    public static void stands() {
        // Runs once, before any test of the class.
        com.talvaza.forum.Stands.start();
    }


    @Test
    public void crashIsWrittenThenHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Installed before init, so UncaughtCrashHandler finds this recorder as the handler to
        // pass crashes on to. The AtomicReference lets the lambda store the throwable for
        // assertSame.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        UncaughtCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // A live MainTabActivity gives the report a current activity to name.
        Robolectric.buildActivity(MainTabActivity.class).setup();

        IllegalStateException crash = new IllegalStateException("boom in test");
        // Calls whatever default handler init left in place, on the current thread, instead of
        // letting a real thread die.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn.get());
        // File.listFiles returns null when the directory does not exist, hence assertNotNull
        // before the length check.
        File[] bugs = new File(AppConstants.baseDir).listFiles((d, n) -> n.startsWith("bug_") && n.endsWith(".txt"));
        assertNotNull(bugs);
        assertTrue(bugs.length > 0);
        String text = new String(Files.readAllBytes(bugs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("username-->"));
        assertTrue(text, text.contains("current activity-->") && text.contains("MainTabActivity"));
        assertTrue(text, text.contains("boom in test"));
    }

    @Test
    public void errorScreenShowsTheCrashAndBackOpensLogin() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), com.talvaza.forum.ShowErrorActivity.class)
                .putExtra("error", "boom").putExtra("location", "Main.java:1");
        com.talvaza.forum.ShowErrorActivity screen = Robolectric.buildActivity(com.talvaza.forum.ShowErrorActivity.class, intent).setup().get();
        assertTrue(screen.tvError.getText().toString().contains("boom"));
        assertTrue(screen.tvErrorLocation.getText().toString().contains("Main.java:1"));
        // Back is expected to start LoginActivity. The test reads that from the shadow's record of
        // started activities rather than running it.
        screen.onBackPressed();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
    }
}
