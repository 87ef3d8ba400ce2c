/*
 * Holds the string keys that name the app's settings, flags and cached data. Each key is a
 * compile-time constant, so Java inlines its value into every class that reads it, and a changed
 * value only reaches classes compiled afterwards. The values mix snake_case, camelCase and one
 * all-capitals form, so any lookup by literal string must match the value exactly.
 */
package app.prefs;

/**
 * Contains only static constants. Some values are spelled unlike their constant names:
 * LOCATION_RESULT is "loactionResult", SHOW_RADAR_NOTIFY is "showRadarNotity" and
 * CHECK_AGREE_PRIVACY_POLICY is "checkIsAgreePrivacyPolicy". Code that reads these entries must
 * use those exact strings.
 */
public class PrefKeys {
    /*
   * 服务器IP地址
   * */
    public static final String LOCAL_HOST     = "local_host";

    /*
   * 是否为专栏编辑
   * */
    public static final String IS_COLUMN_EDIT = "is_column_edit";

    /*
   * 是否app第一次打开
   * */
    public static final String IS_FIRST_OPEN_NEW = "is_first_open_new";

    /*
    * 开始打开专栏列表页
    * */
    public static final String IS_OPEN_COLUMNS = "is_open_columns";

    /*
   * 首次打开app时候的时间
   * */
    public static final String FIRST_OPEN_DATE = "firstOpenDate";

    /*
   * 是否开启全局广告
   * */
    public static final String OPEN_GLOBAL_AD = "open_global_ad";

    /*
   * js版本号
   * */
    public static final String JS_VERSION     = "js_version";

    /*
   * 首页发布帖子添加分享大礼包
   * */
    public static final String PAI_ADD_SHARE_RED_PACKET = "pai_add_share_red_packet";

    /*
     * 论坛发布帖子添加分享大礼包
     */
    public static final String FORUM_ADD_SHARE_RED_PACKET = "forum_add_share_red_packet";

    /*
     * 分类广场发布帖子添加分享大礼包
     */
    public static final String CLASSIFY_ADD_SHARE_RED_PACKET = "classify_add_share_red_packet";

    /*
     * 论坛发红包的小红点
     */
    public static final String FORUM_HAS_SHOW_SHARE_RED_POINT = "forum_has_show_share_red_point";

    /*
   * 当前登陆的作者id
   * */
    public static final String AUTHOR_ID      = "author_id";

    /*
   * 是否在主页第一次分享生成大礼包时的提示
   * */
    public static final String SHARE_RED_PACKET_HINT = "share_red_packet_hint";

    /*
   * 保存的草稿的标题
   * */
    public static final String SAVE_POST_TITLE= "save_post_title";

    /*
   * 失败发布帖子的id
   * */
    public static final String FAIL_POST_ID    = "fail_post_id";

    /*
   * 是否显示劫持框
   * */
    public static final String IS_SHOW_HIJACK = "isShowHijack";

    /*
* 是否是夜间模式
* */
    public static final String IS_SHOW_NIGHT  = "isShowNight";

    /*
   * 相机前后置参数
   * */
    public static final String CAMERA_FACING = "camera_facing";
    /*
   * 保存美颜设置
   * */
    public static final String CAMERA_OPEN_BEAUTY = "camera_open_beauty";
    /*
   * 保存滤镜设置
   * */
    public static final String CAMERA_FILTER = "camera_filter";

    /*
* 启动页的是否第一次运行
* */
    public static final String HAS_RUN = "hasRun";
    /*
* 拍摄页面是否显示提示
* */
    public static final String SHOW_CAMERA_HINT = "show_camera_hint";
    /*
   * 当前发帖的Id
   * */
    public static final String NEW_POST_ID    = "new_post_id";

    /*
   * 私聊用户引导
   * */
    public static final String CHAT_USER_GUIDE = "chatUserGuide";

    /*
   * 显示广场页视频滑动显示建议
   * */
    public static final String SHOW_VIDEO_SCROLL_HINT = "show_video_scroll_hint";

    /*
   * 显示广场页视频双击点赞操作提示
   * */
    public static final String SHOW_VIDEO_LIKE_HINT = "show_video_like_hint";

    /*
   * 用户是否编辑字体
   * */
    public static final String IS_USER_EDIT_FONT = "isUserEditFont";

    /*
   * 分类浏览列表的缓存
   * */
    public static final String CLASSIFY_BROWSE = "classify_browse";

    /*
   * 使用的主题
   * */
    public static final String SHARED_KEY_NOWTHEME = "shared_key_nowtheme";

    /*
   * 分类广场页面的缓存
   * */
    public static final String CLASSIFY_PUBLISH = "classify_publish";

    /*
   * 启动广告
   * */
    public static final String START_AD = "start_ad";

    /*
   * 分享列表的缓存
   * */
    public static final String CLASSIFY_SHARE = "classify_share";

    /*
   * 用户在前台的时间
   * */
    public static final String FOREGROUND_TIME = "foreground_time";

    /*
   * 记录有用户没有阅读记录的组
   * */
    public static final String AT_GROUPS      = "AT_GROUPS";

    /*
   * 记录wifi状态下是否播放视频
   * */
    public static final String WIFI_VIDEO     = "wifi_video";

    /*
   * 记录已经点击过得想
   * */
    public static final String CLICKED_LIST = "clickedList";

    /**
     * Values must stay unique across this class, because two constants with the same string would
     * read and write the same entry. This value, like most here, is the constant name in lower
     * case.
     */
    public static final String UMENG_SOCK               = "umeng_sock";

    /*
   * 屏蔽的通知组
   * */
    public static final String NO_PUSH_GROUPS = "noPushGroups";

    /*
   * 友盟通知声音
   * */
    public static final String UMENG_SOUND  = "umeng_sound";

    /*
* 是否同意用户协议
* */
    public static final String CHECK_AGREE_PRIVACY_POLICY = "checkIsAgreePrivacyPolicy";

    //the key for nearby hint location
    public final static String NEARBY_HINT_LOCATION     = "nearby_hint_location";

    /**
     * Keys are case-sensitive strings, so "has_show_guide" and "HAS_SHOW_GUIDE" would be separate
     * entries. AT_GROUPS is the only value kept in capitals.
     */
    public static final String HAS_SHOW_GUIDE = "has_show_guide";
    /*
   * 友盟打开push
   * */
    public static final String OPEN_UMENG_PUSH          = "open_umeng_push";


    /*
   * 认证管理员
   * */
    public static final String IS_ADMIN = "is_admin";


    /*
   * 设备ID
   * */
    public static final String DEVICE_ID = "device_id";


    /*
   * 音频保存路径
   * */
    public static final String AUDIO_RECORD_PATH = "audio_record_path";
    /**
     * Has no note of its own; the comment above it describes AUDIO_RECORD_PATH.
     */
    public static final String SKIN_TIME = "skin_time";
    /*
   * 所选地标
   * */
    public static final String SELECT_NAME = "select_name";
    /*
   * 从照片广场进入红点判断
   * */
    public static final String ENTER_FRIEND = "enter_friend";
    /*
   * 照片广场new提示
   * */
    public static final String PAI_FRIEND = "pai_friend";

    /*
   * 周边红点地址
   * */
    public static final String POI_URL = "poi_url";

    /*
   * 周围广场是否显示雷达红点
   * */
    public static final String SHOW_RADAR_NOTIFY = "showRadarNotity";

    /*
   * 定位权限刚弹出
   * */
    public static final String SHOULD_REQUEST_HOME_GPS_PERMISSION = "shouldRequestHomeGpsPermission";

    /**
     * 邀请好友弹框
     */
    public static final String FRIEND_TIPS = "friend_tips";
    /*
    * 是否需要重新获取定位结果
    */
    public static final String LOCATION_RESULT = "loactionResult";
    /*
    *是否第一次进入edit页面
    */
    public static final String FIRST_ENTER_EDIT = "first_enter_edit";
    /*
    *分类自制地标，新手红点图片
    */
    public static final String NEW_GIFT = "new_gift";

    /*
    * 认识新朋友
    */
    public static final String PAI_FRIEND_MEET = "pai_friend_meet";
    /*
    *云滤镜广告content
    */
    public static final String AD_UUID = "ad_uuid";

    /*
    *现场红包token,expire
    */
    public static final String EXPIRE = "expire";
    /**
     * Shares the preceding comment with EXPIRE, since that comment names both values.
     */
    public static final String TOKEN = "token";
    /*
       *风格分类json
    */
    public static final String CLASSIFY_JSON = "classify_json";
    /**
     * Shares the note above with CLASSIFY_JSON. The two values differ only by "_list", so they
     * name separate entries.
     */
    public static final String CLASSIFY_LIST_JSON = "classify_list_json";
    /*
    *拍视频网络检测
    */
    public static final String OPEN_NETWORK_DEBUG = "open_network_debug";
    /*
    *草稿音频
    */
    public static final String AUDIO_RECORD_TIME = "audio_record_time";
    /**
     * 离线下载完成
     */
    public static final String DOWNLOAD_FINISH = "downloadFinish";
    /**
     *取消现场红包跳转
     */
    public static final String SHOW_FRIEND_ALERT = "show_friend_alert";
    /**
     *是否开启搜索
     */
    public static final String IS_OPEN_SEARCH = "is_open_search";
}
