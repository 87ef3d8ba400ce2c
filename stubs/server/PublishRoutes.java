// Stand-in for the forum server (see ForumServer): the post editor's endpoints. publish/init (what a
// board allows: the editor page, storage prefix, who-may-see choices, whether posting costs),
// publish/edit-page (the rich editor's HTML page), publish/info (a blank or stored post), publish/add
// (stores the post as a thread of its board, with the sort from its ext, anonymous for show_range 3,
// its pictures in the order they stand; on a paid board the thread waits, hidden, for an order
// that is never paid), publish/preview (the post as HTML), publish/goods-list (goods by keyword),
// publish/fail-list (the user's posts not published), publish/refund (pays back a paid order) and
// forum/post-new-thread (the plain editor's and the upload service's thread form).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PublishRoutes {
    public static final int ERR_PUBLISH = 1;
    public static final int ERR_LOGIN = 1001;
    /** is_delete value of a thread that waits for its order to be paid. */
    public static final int WAITING_PAYMENT = 2;
    /** A picture in a text module's body, as the rich editor's page writes it (RE.insertAllImages). */
    private static final Pattern ATTACH = Pattern.compile("<img\\s[^>]*class=\"attach\"[^>]*>");

    private PublishRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("publish/init", req -> {
            JSONObject board = store.find("boards", "id", req.param("fid"));
            if (board == null) {
                return ForumServer.error(ERR_PUBLISH, "no such board");
            }
            JSONObject data = new JSONObject(true);
            data.put("allow_publish", 1);
            data.put("allow_publish_err", "");
            data.put("edit_url", s.url() + "publish/edit-page");
            data.put("forum_name", board.getString("name"));
            JSONObject types = new JSONObject(true);
            types.put("types", board.getJSONArray("types") == null ? new JSONArray() : board.getJSONArray("types"));
            data.put("forum_type", types);
            JSONObject pay = new JSONObject(true);
            pay.put("forum_pay_name", board.getIntValue("publish_price") > 0 ? "本版发帖需支付" + board.getIntValue("publish_price") + "元" : "");
            data.put("publish_pay", pay);
            data.put("qiniu_prefix", s.url() + "storage/file/");
            data.put("smile_prefix", "");
            data.put("order_id", 0);
            JSONArray ranges = new JSONArray();
            ranges.add(range("0", "公开", "所有人可见", null));
            ranges.add(range("1", "仅粉丝", "关注你的人可见", null));
            ranges.add(range("3", "匿名", "", board.getString("anonymous_price") == null ? "0.00" : board.getString("anonymous_price")));
            data.put("show_range", ranges);
            JSONArray steps = new JSONArray();
            for (String cash : new String[]{"0", "1.00", "5.00"}) {
                JSONObject step = new JSONObject(true);
                step.put("title", "0".equals(cash) ? "免费下载" : cash + "元下载");
                step.put("cash", cash);
                steps.add(step);
            }
            data.put("reward_step", steps);
            return ForumServer.ok(data);
        });

        // The rich editor's page (edit-page.html beside the seed files, else the project's own): the
        // script object the app's RichEditor drives.
        s.route("publish/edit-page", req -> new ForumServer.Raw(200, "text/html; charset=utf-8",
                java.nio.file.Files.readAllBytes(ForumStore.file("edit-page.html").toPath())));

        s.route("publish/info", req -> {
            JSONObject stored = store.find("publishes", "id", req.param("publish_id"));
            if (stored != null) {
                return ForumServer.ok(stored.getJSONObject("page"));
            }
            JSONObject board = store.find("boards", "id", req.param("target_id"));
            JSONObject page = new JSONObject(true);
            page.put("target_type", req.intParam("target_type", 1));
            page.put("target_fid", board == null ? "" : board.getString("id"));
            page.put("forum_name", board == null ? "" : board.getString("name"));
            page.put("title", "");
            page.put("show_range", "0");
            JSONArray items = new JSONArray();
            JSONObject text = new JSONObject(true);
            text.put("type", 7);
            text.put("content", "");
            text.put("attaches", new JSONArray());
            items.add(text);
            page.put("items_data", items);
            return ForumServer.ok(page);
        });

        s.route("publish/add", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(ERR_LOGIN, "请先登录");
            }
            JSONObject page = req.json();
            if (page == null) {
                return ForumServer.error(ERR_PUBLISH, "empty post");
            }
            JSONObject board = store.find("boards", "id", page.getString("target_fid"));
            if (board == null) {
                return ForumServer.error(ERR_PUBLISH, "请选择版块");
            }
            String title = page.getString("title");
            if (title == null || title.trim().isEmpty()) {
                return ForumServer.error(ERR_PUBLISH, "标题不能为空");
            }
            JSONObject thread = new JSONObject(true);
            thread.put("fid", board.getIntValue("id"));
            thread.put("user_id", me.getIntValue("id"));
            thread.put("title", title);
            thread.put("content", text(page));
            thread.put("images", images(page));
            thread.put("typeid", page.getIntValue("target_sid"));
            // the sort a sorted board's post was written under comes in ext: {"sortid": N}
            String ext = page.getString("ext");
            thread.put("sortid", ext == null || !ext.trim().startsWith("{") ? 0 : JSONObject.parseObject(ext).getIntValue("sortid"));
            thread.put("anonymous", "3".equals(page.getString("show_range")) ? 1 : 0);
            thread.put("created", System.currentTimeMillis() / 1000);
            thread.put("hits", 0);
            int price = board.getIntValue("publish_price");
            thread.put("is_delete", price > 0 ? WAITING_PAYMENT : 0);
            thread.put("likes", new JSONArray());
            thread.put("favors", new JSONArray());
            store.insert("threads", thread);
            JSONObject publish = new JSONObject(true);
            publish.put("tid", thread.getIntValue("id"));
            publish.put("page", page);
            store.insert("publishes", publish);
            int orderId = 0;
            if (price > 0) {
                JSONObject order = new JSONObject(true);
                order.put("tid", thread.getIntValue("id"));
                order.put("user_id", me.getIntValue("id"));
                order.put("price", price);
                order.put("paid", false);
                orderId = store.insert("orders", order).getIntValue("id");
            }
            JSONObject data = new JSONObject(true);
            data.put("id", String.valueOf(thread.getIntValue("id")));
            data.put("order_id", orderId);
            data.put("pay_type", price > 0 ? 1 : 0);
            data.put("html", "");
            return ForumServer.ok(data);
        });

        // The thread form of the plain editor and the upload service (ForumApi.postNewThread): fid,
        // title, content (the parts as JSON: inputContent and the imagePath storage keys), typeid,
        // sortid, anonymous...; stored as publish/add stores a thread. A post without a known board
        // or title is refused.
        s.route("forum/post-new-thread", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(ERR_LOGIN, "请先登录");
            }
            JSONObject form = req.json();
            if (form == null) {
                return ForumServer.error(ERR_PUBLISH, "empty post");
            }
            store.insert("thread_forms", form);
            JSONObject board = store.find("boards", "id", form.getString("fid"));
            if (board == null) {
                return ForumServer.error(ERR_PUBLISH, "请选择版块");
            }
            String title = form.getString("title");
            if (title == null || title.trim().isEmpty()) {
                return ForumServer.error(ERR_PUBLISH, "标题不能为空");
            }
            JSONObject thread = new JSONObject(true);
            thread.put("fid", board.getIntValue("id"));
            thread.put("user_id", me.getIntValue("id"));
            thread.put("title", title);
            String content = form.getString("content");
            JSONArray images = new JSONArray();
            if (content != null && content.trim().startsWith("[")) {
                StringBuilder text = new StringBuilder();
                for (Object o : JSONArray.parseArray(content)) {
                    JSONObject part = (JSONObject) o;
                    text.append(part.getString("inputContent") == null ? "" : part.getString("inputContent"));
                    for (Object p : part.getJSONArray("imagePath") == null ? new JSONArray() : part.getJSONArray("imagePath")) {
                        JSONObject image = (JSONObject) p;
                        images.add(new JSONObject(true).fluentPut("url", image.getString("url"))
                                .fluentPut("width", image.getIntValue("width")).fluentPut("height", image.getIntValue("height")));
                    }
                }
                content = text.toString();
            }
            thread.put("content", content);
            thread.put("images", images);
            thread.put("typeid", form.getIntValue("typeid"));
            thread.put("sortid", form.getIntValue("sortid"));
            thread.put("anonymous", form.getIntValue("anonymous"));
            thread.put("created", System.currentTimeMillis() / 1000);
            thread.put("hits", 0);
            thread.put("is_delete", 0);
            thread.put("likes", new JSONArray());
            thread.put("favors", new JSONArray());
            store.insert("threads", thread);
            JSONObject data = new JSONObject(true);
            data.put("tid", thread.getIntValue("id"));
            data.put("tips", "");
            return ForumServer.ok(data);
        });

        s.route("publish/preview", req -> {
            JSONObject page = req.json();
            if (page == null) {
                return ForumServer.error(ERR_PUBLISH, "empty post");
            }
            StringBuilder html = new StringBuilder("<html><body><h1>")
                    .append(escape(page.getString("title"))).append("</h1>");
            JSONArray items = page.getJSONArray("items_data");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                html.append("<div class=\"module-").append(item.getIntValue("type")).append("\">")
                        .append(item.getIntValue("type") == 7 ? item.getString("content") : escape(item.getString("title")))
                        .append("</div>");
            }
            JSONObject data = new JSONObject(true);
            data.put("html", html.append("</body></html>").toString());
            // a board that charges for a post (publish_price) is paid for on publishing
            JSONObject board = store.find("boards", "id", page.getString("target_fid"));
            data.put("pay_type", board != null && board.getIntValue("publish_price") > 0 ? 1 : 0);
            data.put("order_id", 0);
            return ForumServer.ok(data);
        });

        // The signed-in user's posts that were not published: their thread is hidden (waiting for
        // its order to be paid, or refused), newest first, ten a page.
        s.route("publish/fail-list", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(ERR_LOGIN, "请先登录");
            }
            JSONArray failed = new JSONArray();
            JSONArray publishes = store.table("publishes");
            for (int i = publishes.size() - 1; i >= 0; i--) {
                JSONObject publish = publishes.getJSONObject(i);
                JSONObject thread = store.find("threads", "id", publish.getIntValue("tid"));
                if (thread == null || thread.getIntValue("user_id") != me.getIntValue("id")
                        || thread.getIntValue("is_delete") == 0 || publish.getBooleanValue("refunded")) {
                    continue;
                }
                JSONObject board = store.find("boards", "id", thread.getIntValue("fid"));
                JSONObject row = new JSONObject(true);
                row.put("publish_id", publish.getIntValue("id"));
                row.put("fname", board == null ? "" : board.getString("name"));
                row.put("title", thread.getString("title"));
                row.put("content", thread.getString("content"));
                row.put("updated", thread.getLongValue("created"));
                failed.add(row);
            }
            int page = Math.max(1, req.intParam("page", 1));
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * 10; i < failed.size() && i < page * 10; i++) {
                rows.add(failed.get(i));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", rows);
            return ForumServer.ok(data);
        });

        // Pays back the order of a post that was not published; an order never paid has nothing
        // to pay back.
        s.route("publish/refund", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(ERR_LOGIN, "请先登录");
            }
            JSONObject publish = store.find("publishes", "id", req.intParam("publish_id", 0));
            JSONObject thread = publish == null ? null : store.find("threads", "id", publish.getIntValue("tid"));
            if (thread == null || thread.getIntValue("user_id") != me.getIntValue("id")) {
                return ForumServer.error(ERR_PUBLISH, "no such post");
            }
            JSONObject order = store.find("orders", "tid", thread.getIntValue("id"));
            if (order == null || !order.getBooleanValue("paid") || order.getBooleanValue("refunded")) {
                return ForumServer.error(ERR_PUBLISH, "订单未支付，无需退款");
            }
            order.put("refunded", true);
            publish.put("refunded", true);
            return ForumServer.ok("");
        });

        s.route("publish/goods-list", req -> {
            String keywords = req.param("keywords", "");
            int page = Math.max(1, req.intParam("page", 1));
            JSONArray found = new JSONArray();
            for (Object o : store.table("goods")) {
                JSONObject g = (JSONObject) o;
                if (keywords.isEmpty() || g.getString("title").contains(keywords)) {
                    found.add(g);
                }
            }
            JSONArray pageRows = new JSONArray();
            for (int i = (page - 1) * ForumRoutes.PAGE_SIZE; i < found.size() && i < page * ForumRoutes.PAGE_SIZE; i++) {
                pageRows.add(found.get(i));
            }
            return ForumServer.ok(pageRows);
        });
    }

    private static JSONObject range(String type, String title, String desc, String needCash) {
        JSONObject r = new JSONObject(true);
        r.put("type", type);
        r.put("title", title);
        r.put("desc", desc);
        r.put("need_cash", needCash);
        return r;
    }

    /** The post's text: the contents of its text modules (type 7), joined. */
    private static String text(JSONObject page) {
        StringBuilder text = new StringBuilder();
        JSONArray items = page.getJSONArray("items_data");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getIntValue("type") == 7 && item.getString("content") != null) {
                text.append(item.getString("content"));
            }
        }
        return text.toString();
    }

    /**
     * The post's pictures in the order they stand: in each text module (type 7) the pictures of its
     * body, then its attaches; each by its storage key (the address's part after storage/file/).
     */
    private static JSONArray images(JSONObject page) {
        JSONArray images = new JSONArray();
        JSONArray items = page.getJSONArray("items_data");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getIntValue("type") != 7) {
                continue;
            }
            JSONArray pictures = new JSONArray();
            for (Matcher m = ATTACH.matcher(String.valueOf(item.getString("content"))); m.find(); ) {
                pictures.add(new JSONObject().fluentPut("url", attribute(m.group(), "src"))
                        .fluentPut("width", attribute(m.group(), "data-width")).fluentPut("height", attribute(m.group(), "data-height")));
            }
            pictures.addAll(item.getJSONArray("attaches") == null ? new JSONArray() : item.getJSONArray("attaches"));
            for (Object o : pictures) {
                JSONObject picture = (JSONObject) o;
                images.add(new JSONObject(true).fluentPut("url", String.valueOf(picture.getString("url")).replaceFirst("^.*?storage/file/", ""))
                        .fluentPut("width", picture.getIntValue("width")).fluentPut("height", picture.getIntValue("height")));
            }
        }
        return images;
    }

    /** An attribute's value in an HTML tag, "" when the tag has none. */
    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1).replace("&quot;", "\"").replace("&amp;", "&") : "";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
