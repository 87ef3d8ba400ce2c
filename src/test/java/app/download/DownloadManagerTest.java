/*
 * Checks that DownloadManager.INSTANCE fetches a URL into a file under a folder that does not yet
 * exist, and reports to its listener in a fixed order: start first, then progress ending at 100,
 * then success with the absolute path. A MockWebServer serves 20000 bytes. The test polls the main
 * looper until a success event appears, then checks the event order, the size of the written file
 * and the requested path.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadWritesTheFileAndReportsStartProgressAndSuccess() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            // Byte values wrap every 256 bytes (index 256 becomes 0 again), so the body has varied
            // content rather than all zeros.
            body[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.start();
        final List<String> events = new ArrayList<>();
        // Nothing creates the "video" subfolder under the fresh temporary root, so the length
        // check below only passes if the download makes it.
        File file = new File(folder.getRoot(), "video/a.mp4");

        DownloadManager.INSTANCE.download(server.url("/v/a.mp4").toString(), file.getPath(), new DownloadListener2() {
            public void onStart() { events.add("start"); }
            public void onSuccess(String path) { events.add("success " + path); }
            public void onProgress(int progress) { events.add("progress " + progress); }
            public void onFailure(String reason) { events.add("failure " + reason); }
        });
        // Waits up to 500 rounds of 10 ms, about 5 s. Idling the main looper runs the listener
        // calls posted there, so events reach the list on this thread.
        for (int i = 0; i < 500 && !events.toString().contains("success"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();

        assertEquals("start", events.get(0));
        // Only the last progress value is checked, and it must come directly before success;
        // earlier percentages may vary.
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("success " + file.getAbsolutePath(), events.get(events.size() - 1));
        assertEquals(body.length, Files.readAllBytes(file.toPath()).length);
        assertEquals("/v/a.mp4", server.takeRequest().getPath());
    }
}
