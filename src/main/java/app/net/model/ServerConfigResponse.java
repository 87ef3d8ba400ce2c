/*
 * Reads the server timestamp and homepage from the reply's data object.
 */
package app.net.model;

import org.json.JSONObject;

public class ServerConfigResponse extends ApiResponse {
    private long serverTime;
    private String homepage;

    @Override
    public void parseData(JSONObject data) {
        // A missing timestamp gives 0; homepage stays null only until parse reaches parseData.
        serverTime = data.optLong("timestamp");
        homepage = data.optString("homepage");
    }

    public String getHomepage() {
        return homepage;
    }

    @Override
    public String toString() {
        return "ServerConfig{" +
                "serverTime=" + serverTime +
                ", ur='" + homepage + '\'' +
                '}';
    }
}
