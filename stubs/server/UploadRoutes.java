// Stand-in for the forum server (see ForumServer) and for the storage service behind it: upload
// tokens (tool/upload-token) and the storage form upload (multipart token/key/file, answered
// {key, hash} as the storage service does) that keeps the bytes, and reading them back.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;


public final class UploadRoutes {
    private UploadRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("tool/upload-token", req -> {
            JSONObject token = new JSONObject(true);
            token.put("token", "up-" + UUID.randomUUID());
            token.put("type", req.intParam("type", 0));
            store.insert("upload_tokens", token);
            JSONObject target = new JSONObject(true);
            target.put("token", token.getString("token"));
            target.put("up_host", s.url() + "storage/upload");
            target.put("domain", s.url() + "storage/file/");
            JSONObject data = new JSONObject(true);
            data.put("upload_token", token.getString("token"));
            data.put("rename", 1);
            data.put("img", target);
            data.put("video", target);
            return ForumServer.ok(data);
        });

        ForumServer.Handler upload = req -> {
            String token = req.param("token");
            if (token == null || store.find("upload_tokens", "token", token) == null) {
                JSONObject err = new JSONObject();
                err.put("error", "bad token");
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
            return answer;
        };
        s.route("storage/upload", upload);
        s.route("", upload);

        s.route("storage/file/*", req -> {
            byte[] bytes = store.blobs().get(req.route.substring("storage/file/".length()));
            if (bytes == null) {
                return new ForumServer.Raw(404, "text/plain", new byte[0]);
            }
            return new ForumServer.Raw(200, "application/octet-stream", bytes);
        });
    }
}
