/*
 * Base for server replies shaped as {errno, errmsg, data}: parse reads the envelope and passes the
 * data object to the subclass's parseData.
 */
package app.net.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponse {
    private int errno = -1;
    private String errmsg = "data error";
    private JSONObject data;

    public int getErrno() {
        return errno;
    }

    public void parse(String str) {
        try {
            JSONObject resp = new JSONObject(str);
            errno = resp.optInt("errno", -1);
            errmsg = resp.optString("errmsg", "data error");
            data = resp.optJSONObject("data");
            // A missing or non-object data becomes an empty object, so parseData never receives
            // null.
            if (data == null) {
                data = new JSONObject();
            }

            parseData(data);
        } catch (JSONException e) {
            // Malformed JSON leaves errno at its prior value, -1 before any successful parse, so
            // isSuccess stays false.
            e.printStackTrace();
        }
    }

    public abstract void parseData(JSONObject data);

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isSuccess() {
        return errno == 0;
    }
}
