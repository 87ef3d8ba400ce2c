/*
 * Checks that offline H5 packs listed by the server's init config are downloaded, unzipped and
 * served from local files to web requests. The first test drives the app as a user would: the
 * start screen, the agree button of its first dialog, then a web screen opened on the pack's index
 * page. It polls that screen's web view client until the page is intercepted. The second test
 * seeds the list directly in the server's store, calls OfflineH5Manager.fetchList, and polls
 * interceptRequest until a versioned script resolves. It then checks that both a matching version
 * and a listed domain are required.
 */
package app.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSON;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.StartActivity;
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;
import com.wangjing.androidwebview.CustomWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.common2.NetworkInitializer;
import server.ForumServer;
import shared.toolkit.util.AppContext;

/** The pack listed by init/off-line is downloaded, unzipped and served to the web view. */
@RunWith(RobolectricTestRunner.class)
public class OfflineH5ManagerTest {

    /**
     * Builds a minimal main-frame GET with no headers; only the URL differs between calls.
     */
    private static WebResourceRequest get(String url) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Drains the whole stream into memory and decodes it as UTF-8.
        in.transferTo(out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The seeded pack, fetched by the start screen, serves a web screen opened on its address. */
    @Test
    public void webScreenOnThePacksAddressIsServedFromThePack() throws Exception {
        // Registers the html extension so the served page comes back typed as text/html.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("html", "text/html");
        Stands.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        // Agreeing in the start screen's dialog lets it continue, and that path is what fetches
        // the pack.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        String url = ForumServer.get().url() + "index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class).putExtra("url", url);
        CustomWebview webView = Robolectric.buildActivity(SystemWebviewActivity.class, intent).setup().get().findViewById(R.id.webview);

        WebResourceResponse page = null;
        // Up to 200 rounds: advance the main looper 50 ms, ask the client, and sleep 25 ms if
        // nothing is served yet, giving the background download and unzip time to finish.
        for (int i = 0; i < 200 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // A null response means the page would be loaded from the network; a non-null one is
            // served from the pack.
            page = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, get(url));
            if (page == null) Thread.sleep(25);
        }
        assertNotNull(page);
        assertEquals(true, read(page.getData()).contains("Offline page"));
    }

    @Test
    public void packFromServerIsServedForItsDomainOnly() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("html", "text/html");
        AppContext.init(RuntimeEnvironment.getApplication());
        ForumServer server = ForumServer.start();
        NetworkInitializer.initHttpClient();
        // The server URL ends in "/", so one character is dropped to get scheme, host and port
        // alone, letting paths be appended with their own leading slash.
        String host = server.url().substring(0, server.url().length() - 1);
        // Lists one pack, "demo", at h5/pack.zip with version "3", and one allowed domain built
        // from the server's host name alone.
        server.store().setValue("offline_h5", JSON.parseObject("{\"list\":[{\"name\":\"demo\",\"url\":\""
                + server.url() + "h5/pack.zip\",\"ver\":\"3\"}],\"domains\":[\"http://" + Uri.parse(host).getHost() + "\"]}"));

        OfflineH5Manager.INSTANCE.fetchList();
        WebResourceResponse script = null;
        for (int i = 0; i < 200 && script == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The query v=3 matches the listed version "3", so this script is served once the pack
            // is ready.
            script = OfflineH5Manager.INSTANCE.interceptRequest(get(host + "/js/app.js?v=3"));
            if (script == null) Thread.sleep(25);
        }
        assertNotNull(script);
        WebResourceResponse page = OfflineH5Manager.INSTANCE.interceptRequest(get(host + "/index.html"));
        assertEquals("text/html", page.getMimeType());
        assertEquals(true, read(page.getData()).contains("Offline page"));
        // v=2 differs from the pack version, so the same path is not served from the pack.
        assertNull(OfflineH5Manager.INSTANCE.interceptRequest(get(host + "/js/app.js?v=2")));
        // This host is not in the domains list, so nothing is served for it even though the path
        // exists in the pack.
        assertNull(OfflineH5Manager.INSTANCE.interceptRequest(get("http://other.example/index.html")));
    }
}
