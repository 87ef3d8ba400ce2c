/*
 * Reads openid and channel from the reply's data object.
 */
package app.net.model;

import org.json.JSONObject;

public class OpenIdResponse extends ApiResponse {
    private String openid = "";
    private String channel = "";

    @Override
    public void parseData(JSONObject data) {
        // optString without a default yields an empty string for a missing key, so neither field
        // is ever null.
        openid = data.optString("openid");
        channel = data.optString("channel");
    }

    public String getOpenid() {
        return openid;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "OpenId{" +
                "openid='" + openid + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
