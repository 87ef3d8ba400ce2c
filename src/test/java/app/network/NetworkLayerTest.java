/*
 * Checks the app's Retrofit setup as NetworkInitializer builds it, against the local forum server.
 * A small Api interface mirrors the server paths. Two run overloads send either a Call through
 * QfCallback or a Flowable through RxTransformer and RxSubscriber. Each records in an Outcome
 * which of success, other-ret or failure fired, then waits for onAfter. One test checks the three
 * Rx routes: unwrapped data, a refused login's text, and a 404. The other points the host at a
 * closed port and expects onFail with code -1.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.HostManager;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.base.retrofit.rx.ResponseTransformer;
import com.talvaza.forum.base.retrofit.rx.RxSubscriber;
import com.talvaza.forum.base.retrofit.rx.RxTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.common2.NetworkInitializer;
import io.reactivex.Flowable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import server.ForumServer;

/** The network layer as the app sets it up (NetworkInitializer → RetrofitClient) against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** The server's paths as the app's UserService and HomeService declare them. */
    interface Api {
        /**
         * The same login path appears in Call form here and in Flowable form below, so both
         * callback styles can reach it.
         */
        @POST("user/login")
        Call<BaseEntity<JSONObject>> login(@Body Map<String, Object> body);

        @POST("user/login")
        Flowable<BaseEntity<JSONObject>> loginRx(@Body Map<String, Object> body);

        @GET("init/index")
        Flowable<BaseEntity<JSONObject>> getInitIndex();

        @GET("init/no-such-thing")
        Flowable<BaseEntity<JSONObject>> missing();
    }

    /** What a QfCallback or RxSubscriber was told. */
    static class Outcome {
        /**
         * "suc", "other" or "fail", depending on which callback fired; null if none did.
         */
        String path;
        /**
         * The data on success, or the server's text on an other-ret answer.
         */
        Object value;
        /**
         * The ret code on other-ret, the HTTP code on failure, and 0 otherwise.
         */
        int code;
        /**
         * Set by onAfter; waitFor stops as soon as it is true.
         */
        boolean after;
    }

    @Before
    public void startServer() {
        ForumServer.start();
        NetworkInitializer.initHttpClient();
    }

    private static Map<String, Object> account(String name, String password) {
        Map<String, Object> m = new HashMap<>();
        m.put("username", name);
        m.put("password", password);
        return m;
    }

    private static Outcome run(Call<BaseEntity<JSONObject>> call) {
        Outcome o = new Outcome();
        call.enqueue(new QfCallback<BaseEntity<JSONObject>>() {
            @Override
            public void onSuc(BaseEntity<JSONObject> entity) {
                o.path = "suc";
                o.value = entity.getData();
            }

            @Override
            public void onOtherRet(BaseEntity<JSONObject> entity, int ret) {
                o.path = "other";
                o.value = entity.getText();
                o.code = ret;
            }

            @Override
            public void onFail(Call<BaseEntity<JSONObject>> call, Throwable t, int httpCode) {
                o.path = "fail";
                o.code = httpCode;
            }

            @Override
            public void onAfter() {
                o.after = true;
            }
        });
        waitFor(o);
        return o;
    }

    /**
     * Callers pass a Flowable already unwrapped to JSONObject by ResponseTransformer.handleResult;
     * this overload adds RxTransformer.transform before subscribing.
     */
    private static Outcome run(Flowable<JSONObject> flow) {
        Outcome o = new Outcome();
        flow.compose(RxTransformer.transform()).subscribe(new RxSubscriber<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                o.path = "suc";
                o.value = data;
            }

            @Override
            public void onOtherRet(BaseEntity<JSONObject> entity, int ret) {
                o.path = "other";
                o.value = entity.getText();
                o.code = ret;
            }

            @Override
            public void onFail(Throwable e, int httpCode) {
                o.path = "fail";
                o.code = httpCode;
            }

            @Override
            public void onAfter() {
                o.after = true;
            }
        });
        waitFor(o);
        return o;
    }

    /**
     * Idles the main looper every 10 ms for up to 10 s, then fails the test if onAfter never ran.
     */
    private static void waitFor(Outcome o) {
        long end = System.currentTimeMillis() + 10000;
        while (!o.after && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("callback finished", o.after);
    }

    @Test
    public void rxStreamsUnwrapAnswersAndRouteErrors() {
        Api api = RetrofitClient.getInstance().createRxService(Api.class);
        // A successful answer arrives unwrapped: the value is the inner JSONObject, whose
        // default_fname is "General".
        Outcome index = run(api.getInitIndex().compose(ResponseTransformer.<JSONObject>handleResult()));
        assertEquals("suc", index.path);
        assertEquals("General", ((JSONObject) index.value).getString("default_fname"));

        Outcome refused = run(api.loginRx(account("admin", "nope")).compose(ResponseTransformer.<JSONObject>handleResult()));
        assertEquals("other", refused.path);
        // A wrong password is not a failure: it reaches onOtherRet, and value holds the server's
        // text.
        assertEquals("wrong password", refused.value);

        Outcome missing = run(api.missing().compose(ResponseTransformer.<JSONObject>handleResult()));
        assertEquals("fail", missing.path);
        // An unknown path reaches onFail with HTTP 404.
        assertEquals(404, missing.code);
    }

    @Test
    public void deadServerGoesToOnFail() throws Exception {
        int port;
        // Binding port 0 picks a free loopback port. Closing the socket at the end of the try
        // block leaves nothing listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // HostManager.HOST is static, so the current host is kept and restored in finally.
        String live = HostManager.HOST;
        HostManager.setHost("http://127.0.0.1:" + port + "/");
        try {
            // The client is rebuilt so that it uses the new host.
            NetworkInitializer.initHttpClient();
            Outcome o = run(RetrofitClient.getInstance().create(Api.class).login(account("admin", "admin123")));
            assertEquals("fail", o.path);
            // No HTTP response arrived at all, and onFail reports code -1.
            assertEquals(-1, o.code);
        } finally {
            // Restores the host even if an assertion failed; the next test's @Before rebuilds the
            // client against it.
            HostManager.setHost(live);
        }
    }
}
