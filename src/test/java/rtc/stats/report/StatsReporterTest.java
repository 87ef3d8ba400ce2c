/*
 * Drives StatsReporter through one session and checks the CSV log that FileLogger writes. Only the
 * four report calls write rows, in call order; startSession and endSession add none. Each row
 * begins with a number, followed by an event code and the call's values.
 */
package rtc.stats.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.superrtc.sdk.RtcConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import media.callback.ReportSocketHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // the engine, not the app, hosts these classes
public class StatsReporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSessionIsLoggedAsCsvInTheGivenDirectory() throws Exception {
        // The logger is pointed at a fresh temporary folder, so the only file read is the one this
        // test wrote.
        File dir = tmp.newFolder("rtclog");
        FileLogger.getInstance().configure("rtc", dir.getPath());
        StatsReporter reporter = StatsReporter.getInstance();
        // The JSON's confrId, room7, becomes part of the log file name checked below.
        ReportSocketHolder session = new ReportSocketHolder("s1", "{\"confrId\":\"room7\"}", null);
        RtcConnection conn = new RtcConnection("conn-a", true);
        conn.L = "local-1";

        reporter.startSession(session);
        reporter.reportConnect(conn);
        reporter.reportMediaState(conn, true);
        reporter.reportConnectionStats(conn, 15, 640, 480);
        reporter.reportNetwork(2, "lost", 0);
        reporter.endSession(session);

        // The file name holds the "rtc" tag given to configure and the confrId room7.
        File log = new File(dir, "-rtc-room7.log");
        long end = System.currentTimeMillis() + 3000;
        // Rows are written off the test thread, so the loop waits up to 3 seconds for four rows.
        // The extra 100 ms lets a late fifth row appear, which would then fail the count.
        while ((!log.exists() || Files.readAllLines(log.toPath()).size() < 4) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        List<String> rows = Files.readAllLines(log.toPath());
        assertEquals(4, rows.size());
        // Codes 11, 12, 14 and 24 follow the connect, media-state, stats and network calls in that
        // order.
        assertTrue(rows.get(0), rows.get(0).matches("\\d+,11,local-1,conn-a,superrtc-standin"));
        assertTrue(rows.get(1).endsWith(",12,local-1,1,0"));
        assertTrue(rows.get(2).endsWith(",14,local-1,15,640,480"));
        assertTrue(rows.get(3).endsWith(",24,2,lost,1"));
    }
}
