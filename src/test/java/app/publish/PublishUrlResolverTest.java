package app.publish;

import static org.junit.Assert.assertEquals;

import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.talvaza.forum.Stands;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push URL of a stream the server describes, with static security: the publish host, hub, title and key. */
@RunWith(RobolectricTestRunner.class)
public class PublishUrlResolverTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Test
    public void staticStreamGivesKeyedRtmpUrl() throws Exception {
        StreamingProfile.Stream stream = new StreamingProfile.Stream(new JSONObject(
                "{\"hub\":\"forum-live\",\"title\":\"room7\",\"publishKey\":\"k9\",\"publishSecurity\":\"static\","
                        + "\"hosts\":{\"publish\":{\"rtmp\":\"publish.live.test\"}}}"));

        // The second constructor argument never appears in the result, so a described stream takes
        // precedence over it.
        assertEquals("rtmp://publish.live.test/forum-live/room7?key=k9",
                new PublishUrlResolver(stream, "rtmp://ignored").resolve());
    }
}
