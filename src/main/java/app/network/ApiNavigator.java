/*
 * Builds links under the API root and opens them in the app. Each public open method starts a
 * QueryBuilder from ApiPaths.getApiRoot() and chains key=value pairs for belong_type, belong_id
 * and type, plus user_id and extend_id where a method adds them. launch then passes the finished
 * string to SessionNavigator.openLink. The builder only concatenates text, so the order of calls
 * in each method is the order of pairs in the link, and every pair ends with '&'. The belong_type
 * and type numbers are fixed in each method, and the ids come from the caller.
 */
package app.network;

import android.content.Context;

import app.common2.SessionNavigator;
import app.network.config.ApiPaths;

public class ApiNavigator {

    private static final String emptyString = "";

    /**
     * Query keys shared by the open methods; renaming one changes the link of every method that
     * appends it.
     */
    private static final String USER_ID_KEY = "user_id";
    private static final String BELONG_TYPE_KEY = "belong_type";
    private static final String BELONG_ID_KEY = "belong_id";
    private static final String TYPE_KEY = "type";
    private static final String EXTEND_ID_KEY = "extend_id";

    /**
     * Turns the builder into its final string and hands it, with the context used to open it, to
     * SessionNavigator.openLink.
     */
    private static void launch(Context context, QueryFactory.QueryBuilder builder) {
        SessionNavigator.openLink(context, builder.toQueryString());
    }

    /**
     * Each call starts a fresh builder, so pairs from one link never carry into the next.
     */
    private static QueryFactory.QueryBuilder newQuery() {
        return QueryFactory.of(ApiPaths.getApiRoot() + emptyString);
    }

    /**
     * For userId 42 and an API root R this yields R followed by
     * "belong_type=3&belong_id=42&user_id=42&type=1&"; the same id fills both belong_id and
     * user_id.
     */
    public static void openUser(Context context, int userId) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 3)
                .appendInt(BELONG_ID_KEY, userId)
                .appendInt(USER_ID_KEY, userId)
                .appendInt(TYPE_KEY, 1);
        launch(context, builder);
    }


    /**
     * Unlike the other open methods, this adds no user_id pair; only the topic id goes in, as
     * belong_id.
     */
    public static void openTopic(Context context, int topicId) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 4)
                .appendInt(BELONG_ID_KEY, topicId)
                .appendInt(TYPE_KEY, 1);
        launch(context, builder);
    }

    public static void openVideo(Context context, int video_id, int userId) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 6)
                .appendInt(BELONG_ID_KEY, video_id)
                .appendInt(USER_ID_KEY, userId)
                .appendInt(TYPE_KEY, 1);
        launch(context, builder);
    }

    public static void openArticle(Context context, int article_id, int userId) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 1)
                .appendInt(BELONG_ID_KEY, article_id)
                .appendInt(USER_ID_KEY, userId)
                .appendInt(TYPE_KEY, 1);
        launch(context, builder);
    }

    /**
     * Shares belong_type 1 with openArticle, so the two links differ only in type 2 and the extra
     * extend_id pair carrying topicId.
     */
    public static void openMedia(Context context, int media_id, int userId, int topicId) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 1)
                .appendInt(BELONG_ID_KEY, media_id)
                .appendInt(USER_ID_KEY, userId)
                .appendInt(TYPE_KEY, 2)
                .appendInt(EXTEND_ID_KEY, topicId);
        launch(context, builder);
    }

    /**
     * belong_type is appended as the string "2", which gives the same text as appendInt with 2;
     * openLive uses the same belong_type and differs by type 2 and its extend_id pair.
     */
    public static void openGroup(Context context, int group_id, int userId) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendString(BELONG_TYPE_KEY, "2")
                .appendInt(BELONG_ID_KEY, group_id)
                .appendInt(USER_ID_KEY, userId)
                .appendInt(TYPE_KEY, 1);
        launch(context, builder);
    }

    public static void openLive(Context context, int room_id, int userId, int channel_id) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 2)
                .appendInt(BELONG_ID_KEY, room_id)
                .appendInt(USER_ID_KEY, userId)
                .appendInt(TYPE_KEY, 2)
                .appendInt(EXTEND_ID_KEY, channel_id);
        launch(context, builder);
    }

    /**
     * Uses belong_type 0 and repeats user_id as belong_id, as openUser does.
     */
    public static void openGallery(Context context, int user_id) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 0)
                .appendInt(BELONG_ID_KEY, user_id)
                .appendInt(USER_ID_KEY, user_id)
                .appendInt(TYPE_KEY, 1);
        launch(context, builder);
    }

    public static void openShop(Context context, int shop_id, int user_id) {
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 5)
                .appendInt(BELONG_ID_KEY, shop_id)
                .appendInt(USER_ID_KEY, user_id)
                .appendInt(TYPE_KEY, 1);
        launch(context, builder);
    }








    /**
     * Only the static entry point of is usable; the private constructor prevents instances.
     */
    public static class QueryFactory {
        private QueryFactory() {}

        /**
         * The entry of query factory
         * @param link query link
         * @return link modifier
         */
        public static QueryBuilder of(String link) {
            return new QueryBuilder(link);
        }

        /**
         * link modifier
         */
        public static class QueryBuilder {
            /**
             * Accumulated link text; each append changes it in place and returns the same builder,
             * so reusing a builder carries over all earlier pairs.
             */
            private String mQuery;

            public QueryBuilder(String url) {
                mQuery = url;
            }

            /**
             * Appends the key, '=', the decimal value and '&' as they are; nothing is inserted
             * between the base URL and the first pair.
             */
            public QueryBuilder appendInt(String key, int value) {
                mQuery += key + "=" + value + "&";
                return this;
            }

            /**
             * Same as appendInt, but the value is concatenated as given; by Java string
             * concatenation a null value becomes the text "null".
             */
            public QueryBuilder appendString(String key, String value) {
                mQuery += key + "=" + value + "&";
                return this;
            }

            public String toQueryString() {
                return mQuery;
            }
        }
    }

    /** Opens the reward page for a thread: type is the reward kind, value what the page passed along. */
    public static void openReward(Context context, Integer tid, int type, String value) {
        // appendInt unboxes tid, so a null tid throws NullPointerException before any link opens;
        // value goes in as extend_id through appendString.
        QueryFactory.QueryBuilder builder = newQuery()
                .appendInt(BELONG_TYPE_KEY, 1)
                .appendInt(BELONG_ID_KEY, tid)
                .appendInt(TYPE_KEY, type)
                .appendString(EXTEND_ID_KEY, value);
        launch(context, builder);
    }
}
