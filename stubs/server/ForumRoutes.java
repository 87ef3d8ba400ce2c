// Stand-in for the forum server (see ForumServer): boards and threads. The board list of the 论坛 tab
// (forum/index), a board's page with its tabs
// and thread feed (forum/forum-index), the thread detail page the post screen shows
// (wap/view-thread-advance, with the script that feeds the app's thread bridge), likes
// (forum/ping-thread), favourites (forum/collect-thread), the author's delete (forum/delete-my-thread), board follows (forum/collect-forum), what
// a board offers a new post (forum/get-forum: its sort types from the board_sorts table, also the
// board page's filter), replies (forum/reply-thread) and keyword search (publish/search-thread
// as a feed, wap/search as the search result page), all worked out from the boards, threads and
// replies the store holds (stubs/server/seed-forum.json). A thread's rows and page show its pictures.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class ForumRoutes {
    public static final int ERR_FORUM = 1;
    public static final int PAGE_SIZE = 10;
    /** Feed item type of a thread in a board's list (the info-flow list entity) with no pictures (+1: one or two, +2: three or more). */
    public static final int TYPE_THREAD = 111;
    /** Board tabs: hottest, newest published, newest replied. */
    public static final int TAB_HOT = 1;
    public static final int TAB_PUBLISH = 2;
    public static final int TAB_REPLY = 3;

    /**
     * The thread page's script: on load it gives the app the page count and like count
     * (QFNewPost.setTotalPage) and the page shown (setCurrentPage); its buttons call the bridge to
     * like (pingThread), follow the author (followUser), reward (showReward), list the rewards
     * (rewardList), give the author a gift (showGift), reply to the thread (replyThread) or to a floor (replyUser); the app calls back
     * client_ping_thread, client_comment_user, client_view_reply, client_reward_jump and
     * client_reward_success, and the follow callback.
     */
    static final String THREAD_SCRIPT = "\n"
            + "window.onload = function () { QFNewPost.setTotalPage(thread.totalpages, thread.likes); QFNewPost.setCurrentPage(thread.page); };\n"
            + "function like() { QFNewPost.pingThread('client_ping_thread'); }\n"
            + "function client_ping_thread(uid, name, face) { thread.isping = 1 - thread.isping; thread.likes += thread.isping ? 1 : -1;"
            + " document.getElementById('likes').textContent = thread.likes; }\n"
            + "function follow() { QFNewPost.followUser(thread.followed, 'client_follow_done'); }\n"
            + "function client_follow_done(state) { thread.followed = state; document.getElementById('follow').textContent = state ? 'Following' : 'Follow'; }\n"
            + "function reward() { QFNewPost.showReward(1, String(thread.touid)); }\n"
            + "function rewardList() { QFNewPost.rewardList(0, 1, 'Rewards'); }\n"
            + "function gift() { QFNewPost.showGift(); }\n"
            + "function reply() { QFNewPost.replyThread(); }\n"
            + "function replyTo(i) { var f = thread.floors[i]; QFNewPost.replyUser(String(f.pid), String(f.uid), f.name, 'Reply to ' + f.name); }\n"
            + "function client_comment_user(target, face, name, content) { var li = document.createElement('li');"
            + " li.innerHTML = '<b></b> ' + content; li.firstChild.textContent = name; document.getElementById('replies').appendChild(li); }\n"
            + "function client_view_reply() { document.getElementById('replies').scrollIntoView(); }\n"
            + "function client_reward_jump() { document.getElementById('reward').scrollIntoView(); }\n"
            + "function client_reward_success(uid, name, face, type, amount, order) { document.getElementById('reward').textContent = name + ' +' + amount; }\n";

    private ForumRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("forum/forum-index", req -> {
            JSONObject board = store.find("boards", "id", req.param("fid"));
            if (board == null) {
                return ForumServer.error(ERR_FORUM, "no such board");
            }
            JSONObject me = UserRoutes.current(store, req);
            int tab = req.intParam("tabid", 0);
            if (tab <= 0) {
                tab = TAB_HOT;
            }
            int typeId = req.intParam("typeid", 0);
            int sortId = req.intParam("sortid", 0);
            List<JSONObject> threads = new ArrayList<>();
            for (Object o : store.table("threads")) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("fid") == board.getIntValue("id") && t.getIntValue("is_delete") == 0
                        && (typeId <= 0 || t.getIntValue("typeid") == typeId)
                        && (sortId <= 0 || t.getIntValue("sortid") == sortId)) {
                    threads.add(t);
                }
            }
            threads.sort(order(store, tab));
            int page = Math.max(1, req.intParam("page", 1));
            JSONObject data = feed(store, threads, page);
            data.put("head", new JSONArray());
            data.put("top", new JSONArray());
            JSONObject ext = new JSONObject(true);
            ext.put("tab_id", tab);
            ext.put("tabid", tab);
            ext.put("tabs", tabs());
            ext.put("forum", boardView(store, board, me));
            JSONObject share = new JSONObject(true);
            share.put("title", board.getString("name"));
            share.put("desc", board.getString("description"));
            share.put("url", s.url() + "wap/forum?fid=" + board.getIntValue("id"));
            share.put("image", "");
            share.put("direct", "talvaza://forum/?fid=" + board.getIntValue("id"));
            ext.put("share", share);
            data.put("ext", ext);
            return ForumServer.ok(data);
        });

        s.route("wap/view-thread-advance", req -> {
            JSONObject thread = store.find("threads", "id", req.param("tid"));
            if (thread == null) {
                return ForumServer.error(ERR_FORUM, "no such thread");
            }
            JSONObject me = UserRoutes.current(store, req);
            thread.put("hits", thread.getIntValue("hits") + 1);
            List<JSONObject> replies = replies(store, thread, req.intParam("isSeeMaster", 0) == 1,
                    req.intParam("replyOrder", 0) == 1);
            int totalPages = Math.max(1, (replies.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int page = Math.min(Math.max(1, req.intParam("page", 1)), totalPages);
            List<JSONObject> shown = replies.subList((page - 1) * PAGE_SIZE, Math.min(replies.size(), page * PAGE_SIZE));
            JSONObject author = store.find("users", "id", thread.getIntValue("user_id"));
            int tid = thread.getIntValue("id");
            // an anonymous thread names no author (0), but to the author, whose page keeps its delete
            int touid = thread.getIntValue("anonymous") == 1 && (me == null || me.getIntValue("id") != thread.getIntValue("user_id"))
                    ? 0 : thread.getIntValue("user_id");

            JSONObject params = new JSONObject(true);
            params.put("tid", tid);
            params.put("fid", thread.getIntValue("fid"));
            params.put("is_delete", thread.getIntValue("is_delete"));
            params.put("is_anonymous", thread.getIntValue("anonymous"));
            params.put("touid", touid);
            params.put("threadTitle", thread.getString("title"));
            params.put("isping", me != null && uids(thread, "likes").contains(me.getInteger("id")) ? 1 : 0);
            params.put("isfavor", me != null && uids(thread, "favors").contains(me.getInteger("id")) ? 1 : 0);
            params.put("sharelink", s.url() + "wap/view-thread-advance?tid=" + tid);
            params.put("shareimg", "");
            params.put("sharecontent", excerpt(thread.getString("content")));
            params.put("wxMiniProgram", null);
            params.put("replies", replyCount(store, tid));
            params.put("totalReplies", replies.size());
            params.put("totalpages", totalPages);
            params.put("is_can_del", me != null && me.getIntValue("id") == thread.getIntValue("user_id") ? 1 : 0);
            params.put("package_id", 0);
            params.put("package_status", 0);
            params.put("direct", "talvaza://thread/?tid=" + tid);
            params.put("allow_edit_url", "");
            params.put("likes", uids(thread, "likes").size());

            // What the page's script hands the app through its bridge (THREAD_SCRIPT).
            JSONObject state = new JSONObject(true);
            state.put("tid", tid);
            state.put("page", page);
            state.put("totalpages", totalPages);
            state.put("likes", uids(thread, "likes").size());
            state.put("isping", params.getIntValue("isping"));
            state.put("touid", touid);
            JSONArray follows = me == null ? null : me.getJSONArray("follows");
            state.put("followed", follows != null && follows.contains(touid) ? 1 : 0);
            JSONArray floors = new JSONArray();
            for (JSONObject r : shown) {
                JSONObject ru = store.find("users", "id", r.getIntValue("user_id"));
                floors.add(new JSONObject(true).fluentPut("pid", r.getIntValue("id")).fluentPut("uid", r.getIntValue("user_id"))
                        .fluentPut("name", ru == null ? "" : ru.getString("username")));
            }
            state.put("floors", floors);

            StringBuilder html = new StringBuilder();
            html.append("<html><head><meta charset=\"utf-8\"><title>").append(esc(thread.getString("title")))
                    .append("</title><script>var thread = ").append(state.toJSONString().replace("</", "<\\/"))
                    .append(";").append(THREAD_SCRIPT).append("</script></head><body>");
            html.append("<h1 id=\"title\">").append(esc(thread.getString("title"))).append("</h1>");
            html.append("<div class=\"author\">").append(esc(author == null || thread.getIntValue("anonymous") == 1 ? "" : author.getString("username")))
                    .append("</div>");
            html.append("<div id=\"content\">").append(esc(text(thread.getString("content")))).append("</div>");
            for (Object o : pictures(thread)) {
                html.append("<img src=\"").append(esc(((JSONObject) o).getString("url"))).append("\">");
            }
            html.append("<div class=\"stats\">likes ").append(uids(thread, "likes").size())
                    .append(" · views ").append(thread.getIntValue("hits")).append("</div>");
            html.append("<div class=\"actions\"><button onclick=\"like()\">Like <span id=\"likes\">")
                    .append(uids(thread, "likes").size()).append("</span></button> ")
                    .append(touid == 0 ? "" : "<button id=\"follow\" onclick=\"follow()\">" + (state.getIntValue("followed") == 1 ? "Following" : "Follow") + "</button> ")
                    .append("<button id=\"reward\" onclick=\"reward()\">Reward</button>")
                    .append(" <button onclick=\"rewardList()\">Rewards</button> <button onclick=\"gift()\">Gift</button> <button onclick=\"reply()\">Reply</button></div>");
            html.append("<ol id=\"replies\">");
            for (int i = 0; i < shown.size(); i++) {
                JSONObject r = shown.get(i);
                html.append("<li id=\"reply-").append(r.getIntValue("id")).append("\" onclick=\"replyTo(").append(i).append(")\"><b>")
                        .append(esc(floors.getJSONObject(i).getString("name"))).append("</b> ")
                        .append(esc(r.getString("content"))).append("</li>");
            }
            html.append("</ol><div class=\"page\">").append(page).append("/").append(totalPages).append("</div>");
            html.append("</body></html>");

            JSONObject data = new JSONObject(true);
            data.put("data", html.toString());
            data.put("params", params);
            return ForumServer.ok(data);
        });

        s.route("forum/ping-thread", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject thread = store.find("threads", "id", req.param("tid"));
            if (thread == null) {
                return ForumServer.error(ERR_FORUM, "no such thread");
            }
            mark(thread, "likes", me.getInteger("id"), req.intParam("type", 1) == 1);
            return ForumServer.ok(null);
        });

        s.route("forum/collect-thread", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject thread = store.find("threads", "id", req.param("tid"));
            if (thread == null) {
                return ForumServer.error(ERR_FORUM, "no such thread");
            }
            mark(thread, "favors", me.getInteger("id"), req.intParam("is_collect", 1) == 1);
            return ForumServer.ok(null);
        });

        // A thread's author deletes it (it leaves its board and search); anyone else is refused.
        s.route("forum/delete-my-thread", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject thread = store.find("threads", "id", req.param("tid"));
            if (thread == null || thread.getIntValue("is_delete") == 1) {
                return ForumServer.error(ERR_FORUM, "no such thread");
            }
            if (thread.getIntValue("user_id") != me.getIntValue("id")) {
                return ForumServer.error(ERR_FORUM, "只能删除自己的帖子");
            }
            thread.put("is_delete", 1);
            return ForumServer.ok(null);
        });

        s.route("forum/collect-forum", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject board = store.find("boards", "id", req.param("fid"));
            if (board == null) {
                return ForumServer.error(ERR_FORUM, "no such board");
            }
            mark(board, "collectors", me.getInteger("id"), req.intParam("is_collect", 1) == 1);
            return ForumServer.ok(null);
        });

        // Every board for the publish screens' picker: the boards with no parent_id, each with the
        // boards under it and whether the signed-in user follows them.
        s.route("forum/forums", req -> {
            JSONObject me = UserRoutes.current(store, req);
            JSONArray forums = new JSONArray();
            for (Object o : store.table("boards")) {
                JSONObject board = (JSONObject) o;
                if (board.get("parent_id") != null) {
                    continue;
                }
                JSONArray subs = new JSONArray();
                for (Object p : store.table("boards")) {
                    JSONObject sub = (JSONObject) p;
                    if (board.getInteger("id").equals(sub.getInteger("parent_id"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("fid", String.valueOf(sub.getIntValue("id")));
                        item.put("name", sub.getString("name"));
                        JSONArray collectors = sub.getJSONArray("collectors");
                        item.put("isfavor", me != null && collectors != null && collectors.contains(me.getInteger("id")) ? 1 : 0);
                        subs.add(item);
                    }
                }
                JSONObject forum = new JSONObject(true);
                forum.put("fid", String.valueOf(board.getIntValue("id")));
                forum.put("name", board.getString("name"));
                forum.put("subforum", subs);
                forums.add(forum);
            }
            JSONObject data = new JSONObject(true);
            data.put("forums", forums);
            return ForumServer.ok(data);
        });

        // The 论坛 tab (forum/index): one info-flow row (114) a board, whose link opens the board.
        s.route("forum/index", req -> {
            JSONArray feed = new JSONArray();
            if (req.intParam("page", 1) <= 1) {
                for (Object o : store.table("boards")) {
                    JSONObject board = (JSONObject) o;
                    JSONObject row = new JSONObject(true);
                    row.put("id", board.getIntValue("id"));
                    row.put("title", board.getString("name"));
                    row.put("desc", board.getString("description"));
                    row.put("direct", "talvaza://forum?fid=" + board.getIntValue("id"));
                    row.put("need_login", 0);
                    JSONObject item = new JSONObject(true);
                    item.put("id", board.getIntValue("id"));
                    item.put("type", 114);
                    item.put("data", row);
                    feed.add(item);
                }
            }
            JSONObject ext = new JSONObject(true);
            ext.put("share_url", "");
            JSONObject data = new JSONObject(true);
            data.put("top", new JSONArray());
            data.put("head", new JSONArray());
            data.put("feed", feed);
            data.put("cursor", feed.size());
            data.put("ext", ext);
            return ForumServer.ok(data);
        });

        s.route("forum/get-forum", req -> {
            JSONObject board = store.find("boards", "id", req.param("fid"));
            if (board == null) {
                return ForumServer.error(ERR_FORUM, "no such board");
            }
            JSONArray sorts = new JSONArray();
            for (Object o : store.table("board_sorts")) {
                if (((JSONObject) o).getIntValue("fid") == board.getIntValue("id")) {
                    sorts.add(o);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("fid", String.valueOf(board.getIntValue("id")));
            data.put("fname", board.getString("name"));
            JSONObject sort = new JSONObject(true);
            sort.put("required", sorts.isEmpty() ? 0 : 1);
            sort.put("types", sorts);
            data.put("sort", sort);
            JSONObject type = new JSONObject(true);
            type.put("required", 0);
            type.put("types", board.getJSONArray("types") == null ? new JSONArray() : board.getJSONArray("types"));
            data.put("type", type);
            return ForumServer.ok(data);
        });

        s.route("forum/reply-thread", req -> {
            JSONObject me = UserRoutes.current(store, req);
            if (me == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject thread = store.find("threads", "id", req.param("tid"));
            if (thread == null || thread.getIntValue("is_delete") == 1) {
                return ForumServer.error(ERR_FORUM, "no such thread");
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return ForumServer.error(ERR_FORUM, "the reply is empty");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("tid", thread.getIntValue("id"));
            reply.put("user_id", me.getIntValue("id"));
            reply.put("content", content);
            reply.put("created", now());
            store.insert("replies", reply);
            thread.put("last_reply", reply.getLongValue("created"));
            JSONObject data = new JSONObject(true);
            data.put("tid", thread.getIntValue("id"));
            data.put("pid", reply.getIntValue("id"));
            return ForumServer.ok(data);
        });

        s.route("publish/search-thread", req -> {
            JSONObject me = UserRoutes.current(store, req);
            boolean mine = req.intParam("me", 0) == 1;
            if (mine && me == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            List<JSONObject> found = search(store, req.param("keyword", ""), mine ? me.getIntValue("id") : 0);
            return ForumServer.ok(feed(store, found, Math.max(1, req.intParam("page", 1))));
        });

        s.route("wap/search", req -> {
            String keyword = req.param("keyword", "");
            List<JSONObject> found = search(store, keyword, 0);
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(keyword)).append("</title></head><body><ul id=\"results\">");
            for (JSONObject t : found) {
                html.append("<li><a href=\"talvaza://thread/?tid=").append(t.getIntValue("id")).append("\">")
                        .append(esc(t.getString("title"))).append("</a></li>");
            }
            html.append("</ul>");
            if (found.isEmpty()) {
                html.append("<p id=\"empty\">No results</p>");
            }
            html.append("</body></html>");
            return new ForumServer.Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Board tabs in the order the board's pager shows them. */
    private static JSONArray tabs() {
        JSONArray tabs = new JSONArray();
        String[] names = {"Hot", "Newest", "Replied"};
        for (int i = 0; i < names.length; i++) {
            JSONObject tab = new JSONObject(true);
            tab.put("tab_id", i + 1);
            tab.put("tab_name", names[i]);
            tabs.add(tab);
        }
        return tabs;
    }

    /** Hot: most likes and replies first; Newest: newest first; Replied: latest reply first. */
    private static Comparator<JSONObject> order(ForumStore store, int tab) {
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject t) -> t.getLongValue("created")).reversed();
        if (tab == TAB_PUBLISH) {
            return newest;
        }
        if (tab == TAB_REPLY) {
            return Comparator.comparingLong((JSONObject t) -> Math.max(t.getLongValue("last_reply"), t.getLongValue("created")))
                    .reversed();
        }
        return Comparator.comparingInt((JSONObject t) -> uids(t, "likes").size() + replyCount(store, t.getIntValue("id")))
                .reversed().thenComparing(newest);
    }

    /** One page of threads as a feed: items of TYPE_THREAD and the cursor of the next page (0 at the end). */
    private static JSONObject feed(ForumStore store, List<JSONObject> threads, int page) {
        JSONArray items = new JSONArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(threads.size(), from + PAGE_SIZE); i++) {
            JSONObject t = threads.get(i);
            JSONObject author = store.find("users", "id", t.getIntValue("user_id"));
            JSONObject item = new JSONObject(true);
            item.put("id", t.getIntValue("id"));
            item.put("title", t.getString("title"));
            item.put("desc", excerpt(t.getString("content")));
            // an anonymous post is listed without its author
            boolean anonymous = t.getIntValue("anonymous") == 1;
            item.put("user_id", anonymous ? 0 : t.getIntValue("user_id"));
            item.put("user_name", author == null || anonymous ? "" : author.getString("username"));
            item.put("time_text", String.valueOf(t.getLongValue("created")));
            item.put("reply_num", replyCount(store, t.getIntValue("id")));
            item.put("like_num", uids(t, "likes").size());
            item.put("hits", t.getIntValue("hits"));
            JSONArray attaches = pictures(t);
            item.put("attach_num", attaches.size());
            item.put("attaches", attaches);
            item.put("direct", "talvaza://thread/?tid=" + t.getIntValue("id"));
            JSONObject module = new JSONObject(true);
            module.put("id", t.getIntValue("id"));
            module.put("type", attaches.isEmpty() ? TYPE_THREAD : attaches.size() < 3 ? TYPE_THREAD + 1 : TYPE_THREAD + 2);
            module.put("data", item);
            items.add(module);
        }
        JSONObject data = new JSONObject(true);
        data.put("feed", items);
        data.put("cursor", from + PAGE_SIZE < threads.size() ? page + 1 : 0);
        return data;
    }

    private static JSONObject boardView(ForumStore store, JSONObject board, JSONObject me) {
        int fid = board.getIntValue("id");
        JSONObject v = new JSONObject(true);
        v.put("fid", fid);
        v.put("name", board.getString("name"));
        v.put("description", board.getString("description"));
        v.put("logo", board.getString("logo") == null ? "" : board.getString("logo"));
        v.put("isfavor", me != null && uids(board, "collectors").contains(me.getInteger("id")) ? 1 : 0);
        v.put("favors", uids(board, "collectors").size());
        int threads = 0;
        for (Object o : store.table("threads")) {
            if (((JSONObject) o).getIntValue("fid") == fid) {
                threads++;
            }
        }
        v.put("threads", threads);
        v.put("is_sort", board.getIntValue("is_sort"));
        JSONArray sorts = new JSONArray();
        for (Object o : store.table("board_sorts")) {
            JSONObject sort = (JSONObject) o;
            if (sort.getIntValue("fid") == fid) {
                sorts.add(new JSONObject(true).fluentPut("sortid", sort.getIntValue("sortid")).fluentPut("name", sort.getString("sortname")));
            }
        }
        v.put("sort", sorts);
        JSONObject type = new JSONObject(true);
        type.put("types", board.getJSONArray("types") == null ? new JSONArray() : board.getJSONArray("types"));
        v.put("type", type);
        return v;
    }

    /** The replies of a thread, oldest first (newest first when asked), only the author's when asked. */
    private static List<JSONObject> replies(ForumStore store, JSONObject thread, boolean authorOnly, boolean newestFirst) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("replies")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("tid") == thread.getIntValue("id")
                    && (!authorOnly || r.getIntValue("user_id") == thread.getIntValue("user_id"))) {
                list.add(r);
            }
        }
        Comparator<JSONObject> c = Comparator.comparingLong((JSONObject r) -> r.getLongValue("created"))
                .thenComparingInt(r -> r.getIntValue("id"));
        list.sort(newestFirst ? c.reversed() : c);
        return list;
    }

    private static int replyCount(ForumStore store, int tid) {
        int n = 0;
        for (Object o : store.table("replies")) {
            if (((JSONObject) o).getIntValue("tid") == tid) {
                n++;
            }
        }
        return n;
    }

    /** Threads whose title or text holds the keyword (any case), newest first; only uid's when uid > 0. */
    private static List<JSONObject> search(ForumStore store, String keyword, int uid) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        if (k.isEmpty()) {
            return found;
        }
        for (Object o : store.table("threads")) {
            JSONObject t = (JSONObject) o;
            String text = (t.getString("title") + "\n" + t.getString("content")).toLowerCase(Locale.ROOT);
            if (t.getIntValue("is_delete") == 0 && text.contains(k) && (uid <= 0 || t.getIntValue("user_id") == uid)) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("created")).reversed());
        return found;
    }

    /** A thread's pictures (its images' storage keys) as attaches at this server's addresses. */
    private static JSONArray pictures(JSONObject thread) {
        JSONArray attaches = new JSONArray();
        for (Object o : thread.getJSONArray("images") == null ? new JSONArray() : thread.getJSONArray("images")) {
            JSONObject image = (JSONObject) o;
            attaches.add(new JSONObject(true).fluentPut("url", ForumServer.get().url() + "storage/file/" + image.getString("url"))
                    .fluentPut("width", image.getIntValue("width")).fluentPut("height", image.getIntValue("height")));
        }
        return attaches;
    }

    /** The user ids a row keeps in a list field (created empty when absent). */
    private static JSONArray uids(JSONObject row, String field) {
        JSONArray a = row.getJSONArray(field);
        if (a == null) {
            a = new JSONArray();
            row.put(field, a);
        }
        return a;
    }

    private static void mark(JSONObject row, String field, Integer uid, boolean on) {
        JSONArray a = uids(row, field);
        a.remove(uid);
        if (on) {
            a.add(uid);
        }
    }

    /** The first 80 characters of a post's text. */
    private static String excerpt(String text) {
        text = text(text);
        return text.length() > 80 ? text.substring(0, 80) : text;
    }

    /** A post's text without the rich editor's markup (its pictures are the thread's images). */
    private static String text(String body) {
        return body == null ? "" : body.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
