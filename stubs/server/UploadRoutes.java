// Stand-in for the forum server (see ForumServer) and for the storage service behind it: upload
// tokens (tool/upload-token) and the storage form upload (multipart token/key/file, answered
// {key, hash} as the storage service does) that keeps the bytes, and reading them back (also the
// seeded pictures, the server's own files/ among them).
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;


public final class UploadRoutes {
    /** How long an upload token stays good. */
    static final long TOKEN_SECONDS = 3600;

    private UploadRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("tool/upload-token", req -> {
            // A token in the storage service's form "accessKey:sign:base64url(policy)", the policy
            // naming the bucket (scope) and the deadline (seconds) after which uploads are refused.
            long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
            JSONObject policy = new JSONObject(true);
            policy.put("scope", "forum");
            policy.put("deadline", deadline);
            String tokenText = "stand-in:" + UUID.randomUUID() + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
            JSONObject token = new JSONObject(true);
            token.put("token", tokenText);
            token.put("deadline", deadline);
            token.put("type", req.intParam("type", 0));
            store.insert("upload_tokens", token);
            JSONObject data = new JSONObject(true);
            data.put("upload_token", tokenText);
            data.put("rename", 1);
            data.put("img", tokenText);
            data.put("video", tokenText);
            data.put("up_host", s.url());
            data.put("domain", s.url() + "storage/file/");
            return ForumServer.ok(data);
        });

        ForumServer.Handler upload = req -> {
            String token = req.param("token");
            JSONObject issued = token == null ? null : store.find("upload_tokens", "token", token);
            if (issued == null) {
                JSONObject err = new JSONObject();
                err.put("error", "bad token");
                return ForumServer.json(401, err);
            }
            if (issued.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
                JSONObject err = new JSONObject();
                err.put("error", "expired token");
                return ForumServer.json(401, err);
            }
            byte[] bytes = req.file("file");
            if (bytes == null) {
                JSONObject err = new JSONObject();
                err.put("error", "file is required");
                return ForumServer.json(400, err);
            }
            String key = req.param("key", UUID.randomUUID().toString());
            store.blobs().put(key, bytes);
            JSONObject answer = new JSONObject(true);
            answer.put("key", key);
            answer.put("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes)));
            // The stored name too, as the app's upload policy asks the storage service to return it
            // (the music pickers read "name").
            answer.put("name", key);
            return answer;
        };
        s.route("storage/upload", upload);
        s.route("", upload);

        ForumServer.Handler download = req -> {
            byte[] bytes = store.blobs().get(req.route.startsWith("files/") ? req.route : req.route.substring("storage/file/".length()));
            if (bytes == null) {
                return new ForumServer.Raw(404, "text/plain", new byte[0]);
            }
            return new ForumServer.Raw(200, "application/octet-stream", bytes);
        };
        s.route("storage/file/*", download);
        s.route("files/*", download);
    }
}
