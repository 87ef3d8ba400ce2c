/*
 * Checks the Fresco network configuration built by ImageLoader.createNetworkConfig. Its fetcher is
 * an OkHttpNetworkFetcher that sends the given User-Agent and the static ImageLoader.referer, and
 * follows a relative redirect. The server answers the first request with a 302 to a path-only
 * Location and the second with the image bytes. The fetch callback drains the stream and releases
 * a latch, and then both recorded requests are inspected in arrival order.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void frescoFetchSendsUserAgentAndRefererAndFollowsARelativeRedirect() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // The Location holds only a path, so the client has to resolve it against the first
        // request's host and port.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/img/real.jpg"));
        server.enqueue(new MockResponse().setBody("JPEGDATA"));
        // referer is a static field, so this value stays set for any later test in the same JVM.
        ImageLoader.referer = "https://forum.example/thread/1";
        Context context = RuntimeEnvironment.getApplication();

        ImagePipelineConfig config = ImageLoader.createNetworkConfig(context, "TalvazaForum/1.0");
        OkHttpNetworkFetcher fetcher = (OkHttpNetworkFetcher) config.getNetworkFetcher();
        ImageRequest request = ImageRequest.fromUri(Uri.parse(server.url("/img/a.jpg").toString()));
        // The producer context is built by hand so the fetcher can be driven directly, with no
        // full image pipeline around it.
        SettableProducerContext producerContext = new SettableProducerContext(request, "1", null, null,
                ImageRequest.RequestLevel.FULL_FETCH, false, false, Priority.HIGH, config);
        final ByteArrayOutputStream got = new ByteArrayOutputStream();
        final CountDownLatch done = new CountDownLatch(1);
        // No consumer is passed to createFetchState; the callback below receives the body instead.
        fetcher.fetch(fetcher.createFetchState(null, producerContext), new NetworkFetcher.Callback() {
            public void onResponse(InputStream in, int length) throws java.io.IOException {
                byte[] b = new byte[1024];
                // Copies the stream in 1 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(b)) != -1; ) got.write(b, 0, n);
                done.countDown();
            }
            // Failure and cancellation also release the latch, so the wait ends at once and the
            // body assertion reports the problem.
            public void onFailure(Throwable t) { done.countDown(); }
            public void onCancellation() { done.countDown(); }
        });
        // The result of await is ignored: if no callback comes within 10 s, the buffer stays empty
        // and the next assertion fails.
        done.await(10, TimeUnit.SECONDS);

        assertEquals("JPEGDATA", got.toString("UTF-8"));
        RecordedRequest first = server.takeRequest();
        assertEquals("TalvazaForum/1.0", first.getHeader("User-Agent"));
        assertEquals("https://forum.example/thread/1", first.getHeader("Referer"));
        RecordedRequest second = server.takeRequest();
        assertEquals("/img/real.jpg", second.getPath());
        assertEquals("TalvazaForum/1.0", second.getHeader("User-Agent"));
        // The redirected request still carries the User-Agent but has no Referer, so the Referer
        // is applied to the first hop only.
        assertNull(second.getHeader("Referer"));
        server.shutdown();
    }
}
