// Stand-in for the forum server (see ForumServer): the data it holds. Loaded from
// stubs/server/seed.json and any stubs/server/seed-*.json (an area's own seed file), merged at the
// top level; "tables" are JSON arrays of objects with an "id", "values" are any JSON value. The
// pictures the seed names are files under pictures/ of the seed folder (stubs/server/pictures when
// it has none), kept as stored files by their path.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ForumStore {
    /** The project's own seed folder. */
    static final String OWN_DIR = "stubs/server";
    /** Directory of the seed files; the property forum.seed.dir overrides it. */
    public static final String SEED_DIR = System.getProperty("forum.seed.dir", OWN_DIR);

    private final JSONObject data;
    private final Map<String, byte[]> blobs = new HashMap<>();

    private ForumStore(JSONObject data) {
        this.data = data;
    }

    static ForumStore fromSeed() {
        JSONObject merged = new JSONObject(true);
        File[] files = new File(SEED_DIR).listFiles((d, n) -> n.equals("seed.json") || (n.startsWith("seed-") && n.endsWith(".json")));
        if (files == null) {
            throw new IllegalStateException("no seed files in " + new File(SEED_DIR).getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                merged.putAll(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        settings(merged.getJSONObject("init_index"), "forum.");
        settings(merged.getJSONObject("phone_limit"), "forum.phone_limit.");
        settings(merged.getJSONObject("skin_system"), "forum.");
        ForumStore store = new ForumStore(merged);
        File pictures = file("pictures");
        try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(pictures.toPath())) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) walk.filter(Files::isRegularFile)::iterator) {
                store.blobs.put(pictures.toPath().relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    /** A file of the seed folder, or the project's own (stubs/server) when that folder has none. */
    static File file(String name) {
        File seeded = new File(SEED_DIR, name);
        return seeded.exists() ? seeded : new File(OWN_DIR, name);
    }

    /**
     * Seeded settings a system property gives over: prefix + the setting's name, e.g.
     * forum.open_phone_reg (init/index), forum.phone_limit.post (the phone limits) or forum.sms_mode
     * (the app config's site settings a skin package carries).
     */
    private static void settings(JSONObject seeded, String prefix) {
        for (String name : seeded.keySet()) {
            String value = System.getProperty(prefix + name);
            if (value != null) {
                seeded.put(name, seeded.get(name) instanceof Number ? (Object) Integer.valueOf(value) : value);
            }
        }
    }

    /** A table (created empty when absent). */
    public JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /** The row of a table whose field equals value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            Object v = row.get(field);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row with the next free id and returns it. */
    public JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        row.put("id", max + 1);
        table(table).add(row);
        return row;
    }

    public Object value(String name) {
        return data.get(name);
    }

    public void setValue(String name, Object value) {
        data.put(name, value);
    }

    /** Stored file bytes (uploads) by key. */
    public Map<String, byte[]> blobs() {
        return blobs;
    }
}
