// Stand-in for the forum server (see ForumServer) and for the storage service behind it: upload
// tokens (tool/upload-token) and the storage form upload (multipart token/key/file, answered
// {key, hash} as the storage service does) and upload in parts (mkblk, bput, mkfile) that keep
// the bytes, and reading them back (also the seeded pictures, the server's own files/ among them).
// With a rate set (storage.rate) uploads take their time by the phone's clock.
package server;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;


public final class UploadRoutes {
    /** How long an upload token stays good. */
    static final long TOKEN_SECONDS = 3600;
    /** Bytes a second of the phone's clock a storage upload takes in (the start command sets it); unset: at once. */
    public static final String RATE = "storage.rate";

    private UploadRoutes() {
    }

    /**
     * The body of a request; a storage upload's, with a rate set, is read in parts as the phone's
     * clock (SystemClock, which the phone moves on) goes, so the app's upload progress comes as a network's does.
     */
    static byte[] body(InputStream in, String route) throws IOException {
        long rate = Long.getLong(RATE, 0);
        if (rate <= 0 || !route.matches("|storage/upload|mkblk/.*|bput/.*")) {
            return in.readAllBytes();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] part = new byte[16 * 1024];
        long start = SystemClock.uptimeMillis();
        for (int n; (n = in.read(part)) > 0; ) {
            out.write(part, 0, n);
            while (SystemClock.uptimeMillis() < start + out.size() * 1000L / rate) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        return out.toByteArray();
    }

    /** The answer refusing an upload with this token (none, unknown, past its deadline), else null. */
    private static Object refused(ForumStore store, String token) {
        JSONObject issued = token == null ? null : store.find("upload_tokens", "token", token);
        if (issued == null || issued.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return error(401, issued == null ? "bad token" : "expired token");
        }
        return null;
    }

    /** A refusal in the storage service's form: {error}. */
    private static ForumServer.Raw error(int code, String text) {
        JSONObject err = new JSONObject();
        err.put("error", text);
        return ForumServer.json(code, err);
    }

    /** Keeps the bytes under the key; the storage service's answer: key, hash and the stored name. */
    private static JSONObject stored(ForumStore store, String key, byte[] bytes) throws Exception {
        store.blobs().put(key, bytes);
        JSONObject answer = new JSONObject(true);
        answer.put("key", key);
        // The hash here is the URL-safe Base64 of the bare SHA-1 of all the bytes, for a form
        // upload and a joined file alike. The storage service's own hash differs: it starts with a
        // one-byte marker, and for a file larger than one block it is a digest of the blocks'
        // digests rather than of the bytes, so the two never match.
        answer.put("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes)));
        // The stored name too, as the app's upload policy asks the storage service to return it
        // (the music pickers read "name").
        answer.put("name", key);
        return answer;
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
            Object refused = refused(store, req.param("token"));
            if (refused != null) {
                return refused;
            }
            byte[] bytes = req.file("file");
            if (bytes == null) {
                return error(400, "file is required");
            }
            return stored(store, req.param("key", UUID.randomUUID().toString()), bytes);
        };
        s.route("storage/upload", upload);
        s.route("", upload);

        // The upload in parts the storage SDK takes for a file over 4 MB ("Authorization: UpToken <token>"):
        // mkblk/<size> starts a block with its first chunk, bput/<ctx>/<offset> adds a chunk, each
        // answered with the block's new context and the chunk's CRC32; mkfile/<size>/.../key/<base64 key>
        // joins the blocks whose last contexts the body lists, in order, and keeps them as the form upload does.
        Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
        ForumServer.Handler chunk = req -> {
            String[] p = req.route.split("/");
            Object refused = refused(store, String.valueOf(req.header("Authorization")).replaceFirst("^UpToken ", ""));
            ByteArrayOutputStream block = p[0].equals("mkblk") ? new ByteArrayOutputStream() : blocks.remove(p[1]);
            if (refused != null || block == null || p[0].equals("bput") && block.size() != Integer.parseInt(p[2])) {
                return refused != null ? refused : error(400, "no such block context");
            }
            block.write(req.body);
            String ctx = UUID.randomUUID().toString();
            blocks.put(ctx, block);
            CRC32 crc = new CRC32();
            crc.update(req.body);
            JSONObject answer = new JSONObject(true);
            answer.put("ctx", ctx);
            answer.put("crc32", crc.getValue());
            answer.put("offset", block.size());
            answer.put("host", s.url());
            return answer;
        };
        s.route("mkblk/*", chunk);
        s.route("bput/*", chunk);
        s.route("mkfile/*", req -> {
            Object refused = refused(store, String.valueOf(req.header("Authorization")).replaceFirst("^UpToken ", ""));
            if (refused != null) {
                return refused;
            }
            String[] p = req.route.split("/");
            String key = UUID.randomUUID().toString();
            for (int i = 2; i + 1 < p.length; i += 2) {
                key = p[i].equals("key") ? new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8) : key;
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(req.body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = blocks.remove(ctx);
                if (block == null) {
                    return error(400, "no such block context");
                }
                block.writeTo(file);
            }
            return file.size() == Long.parseLong(p[1]) ? stored(store, key, file.toByteArray())
                    : error(400, "size mismatch");
        });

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
