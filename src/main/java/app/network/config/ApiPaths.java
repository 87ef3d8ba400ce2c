/*
 * Holds the relative endpoint paths the client sends to its server, grouped by feature area, and
 * two helpers that turn a path into a full URL. A caller picks a path field and passes it to
 * buildUrl, which puts the current BaseUrl.baseUrl and BaseUrl.apiVersion in front of it and adds
 * nothing else. The only shared state is those two BaseUrl statics, read fresh on every call, so a
 * host change made through BaseUrl.setBaseUrl shows up in every URL built after it. Fields are a
 * mix of final and non-final; the non-final ones can be reassigned at runtime by any class.
 */
package app.network.config;

/**
 * API 接口路径常量，按功能域分类
 */
public class ApiPaths {

    // ============================================================
    // 用户账号 - 登录、注册、账号管理
    // ============================================================

    // 账号认证
    public static String userLogin = "user/login";                      // 账号密码登录
    /**
     * Path values carry no leading slash and use a resource/action form; buildUrl appends them
     * straight after apiVersion, so this one becomes baseUrl + "v4_0/user/is-login".
     */
    public static String userIsLogin = "user/is-login";                 // 检查登录状态
    public static String userRegister = "user/register";                // 账号注册
    public static String userCheckUsername = "user/check-username";     // 检查用户名是否可用
    /**
     * The send/check verify-code pair on the user resource has a twin on the fenlei resource with
     * identical action text (fenlei/send-verify-code, fenlei/check-verify-code), so pick the field
     * by resource, not by action name.
     */
    public static String userSendVerifyCode = "user/send-verify-code";  // 发送验证码
    public static String userCheckVerifyCode = "user/check-verify-code";// 校验验证码
    public static String userAllowOpenImageVerifycode = "user/allow-open-image-verifycode"; // 是否需要图形验证码
    /**
     * Spelled "authcode" with no hyphen, while fenleiAuthCode uses "auth-code", so one cannot be
     * produced from the other by swapping the resource segment; copy the literal exactly when
     * adding a similar path.
     */
    public static String userAuthcode = "user/authcode";

    // 验证码登录
    public static String userSendForLogin = "user/send-for-login";     // 发送登录验证码
    /**
     * Code login has its own sender path, userSendForLogin, which is a different string from
     * userSendVerifyCode above.
     */
    public static String userVerifycodeLogin = "user/verifycode-login"; // 验证码登录

    // 第三方登录
    public static String userThirdLogin = "user/third-login";          // 第三方平台登录
    public static String userBindThirdPlatform = "user/bind-third-platform"; // 绑定第三方平台
    public static String userBindPlatformAccount = "user/bind-platform-account";
    public static String userRegisterEasemob = "user/register-easemob"; // 注册环信账号
    /**
     * From here on final and non-final fields mix: a static final String set from a literal is a
     * compile-time constant that Java inlines into callers, so a changed value reaches only code
     * compiled against it, while non-final fields are read at runtime and may be reassigned.
     */
    public static final String userGetUserInfo = "user/get-user-info";                // 获取用户信息
    public static final String userServiceAccountInfo = "user/service-account-info";  // 服务号信息
    public static final String userServiceAccountList = "user/service-account-list";  // 服务号列表
    public static String userChangeServiceNoticeStatus = "user/change-service-notice-status";

    // 密码管理
    public static String userFindPwd = "user/find-pwd";                 // 通过手机找回密码
    /**
     * Phone and email recovery differ only by the "-by-email" suffix; walletFindPaymentKey and
     * walletFindPaymentKeyByEmail follow the same suffix pattern.
     */
    public static String userFindPwdByEmail = "user/find-pwd-by-email"; // 通过邮箱找回密码
    public static String userChangePwd = "user/change-pwd";             // 修改密码
    /**
     * userResetPwd belongs to the same "-pwd" family as userFindPwd and userChangePwd but is a
     * separate endpoint string.
     */
    public static String userResetPwd = "user/reset-pwd";

    // 手机与邮箱
    public static String userChangeMobile = "user/change-mobile";
    public static String userNationalMobile = "user/national-mobile";
    /**
     * The "my" variants (send-my-verify-code, verify-my-phone-code, send-my-email-code,
     * verify-my-email-code) are distinct from user/send-verify-code and user/send-email-code;
     * swapping one for the other targets a different endpoint.
     */
    public static String userSendMyVerifyCode = "user/send-my-verify-code";
    public static String userVerifyMyPhoneCode = "user/verify-my-phone-code";
    /**
     * The only final field in this phone-and-email block; every neighbour from userChangeMobile to
     * userChangeEmail is non-final.
     */
    public static final String userVerifyMyPhoneType = "user/verify-my-phone-type";
    public static String userSendEmailCode = "user/send-email-code";
    public static String userSendMyEmailCode = "user/send-my-email-code";
    public static String userVerifyMyEmailCode = "user/verify-my-email-code";
    public static String userChangeEmail = "user/change-email";

    // ============================================================
    // 用户个人 - 个人信息、资料
    // ============================================================

    // 个人中心
    public static String userCenter = "user/center";                    // 用户中心
    public static String userEdit = "user/edit";                        // 编辑用户信息
    public static String userProfile = "user/profile";                  // 用户资料详情
    /**
     * These two chatgroup profile paths are final while the profile fields around them are not;
     * the switch path is the chatgroup path with "-switch" appended.
     */
    public static final String userProfileChatgroup = "user/profile-chatgroup";             // 群聊资料
    public static final String userProfileChatgroupSwitch = "user/profile-chatgroup-switch";// 切换群聊状态
    public static String userProfileJudge = "user/profile-judge";
    public static String userDelLbsInfo = "user/del-lbs-info";          // 删除 LBS 信息
    /**
     * The "my-" list paths here sit on the user resource, while the side resource has its own
     * "my-" path, side/my-topics.
     */
    public static String userMySides = "user/my-sides";                 // 我的动态列表
    public static String userMyThreads = "user/my-threads";             // 我的帖子列表
    public static String userMySideReplies = "user/my-side-replies";    // 我的评论
    public static String userUserReplyThreads = "user/user-reply-threads"; // 回复列表
    /**
     * userMessageList ("user/message-list") and messageMessageList ("message/message-list") share
     * action text under different resources, and their delete paths differ in form:
     * "user/delete-message" versus "message/message-list-del".
     */
    public static String userMessageList = "user/message-list";
    public static String userDeleteMessage = "user/delete-message";
    public static String userSetTag = "user/set-tag";                   // 设置用户标签
    public static String userTagList = "user/tag-list";
    public static String userGallery = "user/gallery";                  // 我的相册
    public static String userSelectCover = "user/select-cover";         // 选择封面
    public static String userGoldLevel = "user/gold-level";
    public static String userChangeShowName = "user/change-show-name";
    public static String userRemoteAvatar = "user/remote-avatar";
    public static String userDefaultAvatar = "user/default-avatar";
    public static String userJiaoyouInfo = "user/jiaoyou-info";
    public static String userSetRewardText = "user/set-reward-text";
    public static String userJudgeNewGift = "user/judge-new-gift";
    /**
     * Gift history is split into received and sent paths on the user resource; sending a gift uses
     * giftSend on the gift resource.
     */
    public static String userMygiftReceive = "user/mygift-receive";
    public static String userMygiftSend = "user/mygift-send";
    public static String userMemo = "user/memo";
    public static String userToggleAttaches = "user/toggle-attaches";
    public static final String userAuthInfo = "user/auth-info";
    /**
     * Privacy paths span three resources: these two on user, messageChatPrivacyCheck on message,
     * and meetPrivacyGet and meetPrivacyStatus on meet.
     */
    public static String userPrivacyList = "user/privacy-list";      // 隐私设置列表
    public static String userHomePagePrivacySet = "user/home-page-privacy-set"; // 设置主页隐私
    public static String userIsJoinMeet = "user/is-join-meet";        // 是否已加入交友

    // 联系人 & 关系
    public static String userContacts = "user/contacts";                // 联系人列表
    public static String userList = "user/list";                        // 用户列表
    /**
     * Holds the same "user/list" text as userList, but this one is final and userList is not, so
     * reassigning userList at runtime leaves this alias on the old value; editing the literal
     * means changing both.
     */
    public static final String userListAlt = "user/list";               // 用户列表（别名）
    public static String userHotList = "user/hot-list";                 // 热门用户
    /**
     * userNearList (user resource, final) and sideNearUserList (side resource, non-final) are
     * different paths despite similar names.
     */
    public static final String userNearList = "user/near-list";
    public static String userFollow = "user/follow";                    // 关注用户
    public static final String userFollowers = "user/followers";        // 粉丝列表
    public static String userFriends = "user/friends";                  // 朋友列表
    public static String userBadman = "user/badman";
    public static String userBadmanList = "user/badman-list";
    /**
     * Block-list changes use two paths, add and remove, and userInBlack is a separate third path;
     * userBadman and userBadmanList form another pair on the same resource.
     */
    public static final String userBlackAdd = "user/black-add";
    public static final String userBlackRemove = "user/black-remove";
    public static String userInBlack = "user/in-black";

    // 收藏
    public static final String userMyCollections = "user/my-collections";    // 我的收藏
    /**
     * Collections are removed through this user-resource path, while collecting goes through
     * side/collect, forum/collect-forum, forum/collect-thread and fenlei/collect.
     */
    public static final String userDeleteCollection = "user/delete-collection"; // 删除收藏

    // ============================================================
    // 消息通讯 - 聊天、通知
    // ============================================================

    // 聊天消息
    public static final String messageChatInit = "message/chat-init";              // 初始化聊天
    /**
     * messageChatPermissionsSet is this path with "-set" appended, and messageChatPrivacyCheck is
     * a third path with the same "chat-" prefix.
     */
    public static String messageChatPermissions = "message/chat-permissions";       // 聊天权限
    public static String messageChatPrivacyCheck = "message/chat-privacy-check";    // 聊天隐私检查
    public static String messageChatPermissionsSet = "message/chat-permissions-set";// 设置聊天权限
    public static final String messageMessageList = "message/message-list";    // 消息列表
    /**
     * Three list paths in this block have a companion formed by appending "-del": message-list,
     * list-gold and jiaoyou-message-list.
     */
    public static final String messageMessageListDel = "message/message-list-del"; // 删除消息列表
    public static String messageListGold = "message/list-gold";                   // 金币消息列表
    public static String messageListGoldDel = "message/list-gold-del";            // 删除金币消息列表
    public static String messageHiList = "message/hi-list";                      // 打招呼列表
    public static String messageSayHi = "message/say-hi";                        // 打招呼
    public static String messageCheckRelation = "message/check-relation";        // 检查聊天关系
    public static String messageJiaoyouMessageList = "message/jiaoyou-message-list";    // 交友消息列表
    public static String messageJiaoyouMessageListDel = "message/jiaoyou-message-list-del"; // 删除交友消息

    // 系统通知
    public static String messageAlertSetList = "message/alert-set-list";     // 提醒设置列表
    public static String messageAlertSetChange = "message/alert-set-change";  // 修改提醒设置
    /**
     * "message/list" and "message/message-list" are different paths on the same resource, and
     * messageClear is separate from the "-del" paths above.
     */
    public static final String messageList = "message/list";                // 通知列表
    public static final String messageClear = "message/clear";              // 清空消息

    // 群聊
    public static String groupCreate = "group/create";                   // 创建群聊
    /**
     * The group block and the chatgroup block below carry the same 27 action names under different
     * resources, for example groupQuit is "group/quit" and chatgroupQuit is "chatgroup/quit"; a
     * new action added to one block has no counterpart in the other until it is added there too.
     */
    public static String groupCreateInfo = "group/create-info";          // 群聊创建信息
    public static String groupCreateAgain = "group/create-again";        // 再次创建群聊
    public static String groupList = "group/list";                       // 群聊列表
    public static String groupMyGroup = "group/my-group";                // 我的群聊
    public static String groupMyAllGroup = "group/my-all-group";         // 我的全部群聊
    public static String groupSearch = "group/search";                   // 搜索群聊
    public static String groupSearchUser = "group/search-user";          // 搜索群用户
    /**
     * groupInfo is the only final field in the group block; its chatgroup counterpart is final
     * like the rest of that block.
     */
    public static final String groupInfo = "group/info";                 // 群聊信息
    public static String groupInfoForApply = "group/info-for-apply";     // 申请群时群信息
    public static String groupModify = "group/modify";                   // 修改群信息
    public static String groupModifyNotice = "group/modify-notice";      // 修改群公告
    public static String groupGroupNotice = "group/group-notice";        // 群公告
    public static String groupCanCreate = "group/can-create";            // 能否创建群
    public static String groupCanAdd = "group/can-add";                  // 能否加入群
    public static String groupApplyAdd = "group/apply-add";              // 申请入群
    public static String groupApplyInfo = "group/apply-info";            // 申请信息
    public static String groupApplyVerify = "group/apply-verify";        // 审核申请
    public static String groupInviteUser = "group/invite-user";          // 邀请用户入群
    public static String groupDelUser = "group/del-user";                // 移除群成员
    public static String groupQuit = "group/quit";                       // 退出群
    public static String groupClose = "group/close";                     // 解散群
    public static String groupChangeSearch = "group/change-search";      // 修改群搜索设置
    public static String groupIsForbid = "group/is-forbid";              // 检查是否禁言
    public static String groupGroupUserList = "group/group-user-list";   // 群成员列表
    public static String groupAtUserList = "group/at-user-list";         // @用户列表
    public static String groupFollowUserList = "group/follow-user-list"; // 关注用户列表

    // 聊天群
    public static final String chatgroupInviteUser = "chatgroup/invite-user";           // 邀请成员
    /**
     * The chatgroup fields are listed in a different order from the group block, so compare the
     * two blocks by action name, not by position; every field here is final.
     */
    public static final String chatgroupDelUser = "chatgroup/del-user";                  // 移除成员
    public static final String chatgroupChangeSearch = "chatgroup/change-search";        // 修改搜索设置
    public static final String chatgroupMyGroup = "chatgroup/my-group";                  // 我的群
    public static final String chatgroupMyAllGroup = "chatgroup/my-all-group";           // 我的全部群
    public static final String chatgroupSearch = "chatgroup/search";                    // 搜索群
    public static final String chatgroupSearchUser = "chatgroup/search-user";           // 搜索群用户
    public static final String chatgroupInfo = "chatgroup/info";                       // 群信息
    public static final String chatgroupInfoForApply = "chatgroup/info-for-apply";      // 申请时群信息
    public static final String chatgroupModify = "chatgroup/modify";                   // 修改群信息
    public static final String chatgroupModifyNotice = "chatgroup/modify-notice";      // 修改群公告
    public static final String chatgroupGroupNotice = "chatgroup/group-notice";        // 群公告
    public static final String chatgroupCanCreate = "chatgroup/can-create";             // 能否创建群
    public static final String chatgroupCanAdd = "chatgroup/can-add";                   // 能否加入群
    public static final String chatgroupApplyInfo = "chatgroup/apply-info";             // 申请信息
    public static final String chatgroupApplyVerify = "chatgroup/apply-verify";         // 审核申请
    public static final String chatgroupCreate = "chatgroup/create";                   // 创建群
    /**
     * The create-info and create-again paths extend the create path with "-info" and "-again", the
     * same as groupCreateInfo and groupCreateAgain.
     */
    public static final String chatgroupCreateInfo = "chatgroup/create-info";
    public static final String chatgroupCreateAgain = "chatgroup/create-again";
    public static final String chatgroupList = "chatgroup/list";                       // 群列表
    public static final String chatgroupApplyAdd = "chatgroup/apply-add";              // 申请入群
    public static final String chatgroupQuit = "chatgroup/quit";                       // 退出群
    public static final String chatgroupClose = "chatgroup/close";                     // 解散群
    public static final String chatgroupIsForbid = "chatgroup/is-forbid";               // 检查是否禁言
    public static final String chatgroupGroupUserList = "chatgroup/group-user-list";
    public static final String chatgroupAtUserList = "chatgroup/at-user-list";
    public static final String chatgroupFollowUserList = "chatgroup/follow-user-list";

    // ============================================================
    // 动态模块 - 动态、话题、评论
    // ============================================================

    // 动态列表
    public static String sideIndex = "side/index";                       // 动态首页
    public static String sideNearUserList = "side/near-user-list";       // 附近用户列表
    public static String sidePostTopicList = "side/post-topic-list";    // 发帖话题列表
    public static String sideFollowSideList = "side/follow-side-list";  // 关注动态列表
    /**
     * The side feed uses a separate path string per list (follow-side-list, hot-list, new-list,
     * video-list, get-sides-by-position).
     */
    public static String sideHotList = "side/hot-list";                // 热门动态列表
    public static String sideNewList = "side/new-list";               // 最新动态列表
    public static String sideView = "side/view";                      // 动态详情
    public static String sideGetSidesByPosition = "side/get-sides-by-position"; // 按位置获取动态
    public static String sideMyTopics = "side/my-topics";             // 我的话题

    // 动态发帖
    public static String sideNewTopics = "side/new-topics";          // 最新话题
    public static String sideCreate = "side/create";               // 创建动态
    public static String sideVideoList = "side/video-list";        // 视频动态列表
    public static String sideTopic = "side/topic";                // 话题详情
    /**
     * Topic-scoped lists follow the side/topic-<kind>-list pattern: topic-new-list,
     * topic-user-list and topic-hot-list; topics-rank does not.
     */
    public static String sideTopicNewList = "side/topic-new-list";// 话题最新列表
    public static String sideHotUserList = "side/hot-user-list";  // 热门用户列表
    public static String sideTopicUserList = "side/topic-user-list"; // 话题用户列表
    public static String sideReplyList = "side/reply-list";       // 评论列表
    public static String sideLikeUserList = "side/like-user-list"; // 点赞用户列表
    public static String sideGiftList = "side/gift-list";         // 礼物列表
    public static String sideLike = "side/like";                  // 点赞动态
    public static String sideCollect = "side/collect";
    public static String sideDelete = "side/delete";              // 删除动态
    public static String sideReply = "side/reply";                // 回复动态
    /**
     * Holds the same "side/reply" text as sideReply; both are non-final, so each can be reassigned
     * on its own, and an edit to the literal must be made in both.
     */
    public static String sideReplyAlt = "side/reply";             // 回复动态（别名）
    public static String sideDeleteReply = "side/delete-reply";   // 删除回复
    /**
     * Same pairing as sideReplyAlt, here for "side/delete-reply".
     */
    public static String sideDeleteReplyAlt = "side/delete-reply"; // 删除回复（别名）

    // 话题广场
    public static String sideFollowTopic = "side/follow-topic";        // 关注话题
    public static String sideTopicHotList = "side/topic-hot-list";    // 热门话题列表
    public static String sideTopicsRank = "side/topics-rank";         // 话题排行
    public static String sideSearchTopic = "side/search-topic";       // 搜索话题
    /**
     * The "post-" paths (post-search-topic, post-topic-list) are distinct from search-topic and
     * topic-hot-list and are not interchangeable with them.
     */
    public static String sidePostSearchTopic = "side/post-search-topic"; // 发帖搜索话题

    // 广告 & 推荐
    public static String sideRecommendAd = "side/recommend-ad";       // 推荐广告

    // ============================================================
    // 论坛模块 - 版块、帖子
    // ============================================================

    // 收藏
    public static String forumCollectForum = "forum/collect-forum";    // 收藏版块
    /**
     * Same text as forumCollectForum and also non-final; the two fields must be kept in step by
     * hand.
     */
    public static String forumCollectForumAlt = "forum/collect-forum"; // 收藏版块（别名）
    public static String forumCollectThread = "forum/collect-thread";  // 收藏帖子

    // 版块导航
    public static String forumForums = "forum/forums";                // 版块列表
    /**
     * forumGetForum, forumForumInfo and forumGetForumIndex are three distinct paths on the forum
     * resource, and none is derived from another.
     */
    public static String forumGetForum = "forum/get-forum";
    public static String forumForumInfo = "forum/forum-info";         // 版块信息
    public static String forumGetSubforums = "forum/get-subforums";   // 子版块
    public static String forumGetRandomForums = "forum/get-random-forums"; // 随机版块
    public static String forumGetForumIndex = "forum/get-forum-index"; // 版块首页
    public static String forumSearchForum = "forum/search-forum";     // 搜索版块
    public static String forumJuhe = "forum/juhe";

    // 帖子
    public static String forumGetThreads = "forum/get-threads";       // 帖子列表
    public static String forumGetHotThreads = "forum/get-hot-threads"; // 热帖
    public static String forumRecommendResult = "forum/recommend-result"; // 帖子推荐结果
    public static String forumPostNewThread = "forum/post-new-thread"; // 发新帖
    public static String forumReplyThread = "forum/reply-thread";     // 回复帖子
    public static String forumPingThread = "forum/ping-thread";       // 点评帖子
    /**
     * The delete path carries "my"; deletion under the admin resource uses adminThread instead.
     */
    public static String forumDeleteMyThread = "forum/delete-my-thread"; // 删除帖子

    // ============================================================
    // 首页与站点 - 启动、配置、统计
    // ============================================================

    // 首页
    public static final String homeBaseSetting = "home/base-setting"; // 基础设置
    /**
     * The home section also holds subjectNewIndex and tagHotList, which use the subject and tag
     * resources, so grouping here follows the section headings, not the path prefix.
     */
    public static String homeIndex = "home/index";                    // 首页
    /**
     * Same "home/index" text as homeIndex; both are non-final, so a change to one does not reach
     * the other.
     */
    public static String homeIndexAlt = "home/index";                 // 首页（别名）
    public static String homeGetTabs = "home/get-tabs";               // 获取Tab
    public static final String homeTabData = "home/tab-data";
    /**
     * homeForumtab and homeHotthreadtab use unhyphenated action text, unlike homeGetTabs and
     * homeTabData.
     */
    public static String homeForumtab = "home/forumtab";
    public static String homeHotthreadtab = "home/hotthreadtab";
    public static String homeGetRecommend = "home/get-recommend";     // 推荐
    public static String homeActivities = "home/activities";          // 活动列表
    public static String homeBoxAd = "home/box-ad";
    public static String homePrivacyPolicy = "home/privacy-policy";
    /**
     * Upload tokens have three paths: home/up-token here, and tool/get-upload-token and
     * tool/upload-token further down; they are different strings, not aliases.
     */
    public static final String homeUpToken = "home/up-token";         // 上传 Token
    public static String subjectNewIndex = "subject/new-index";
    public static String tagHotList = "tag/hot-list";                 // 热门标签

    // 站点
    public static String siteStartAd = "site/start-ad";              // 启动广告
    public static String siteUpdate = "site/update";                 // 客户端更新检查
    /**
     * Differs from siteUpdate by the "-remote" suffix and by finality; only this one is final.
     */
    public static final String siteUpdateRemote = "site/update-remote";
    public static String siteIsNewInstall = "site/is-new-install";   // 是否首次安装
    public static String siteFillChannel = "site/fill-channel";      // 填写渠道
    public static final String siteWelcome = "site/welcome";         // 欢迎页
    /**
     * The field name and the path text diverge after "welcome-to", so a search by either one alone
     * will not find the other.
     */
    public static String siteWelcomeToPlatform = "site/welcome-to-example";
    public static final String siteDiscover = "site/discover";       // 发现
    public static final String siteShareSum = "site/share-sum";      // 分享统计
    public static final String siteCheckShareWord = "site/check-share-word";
    public static String siteDomainFilter = "site/domain-filter";

    // 举报
    public static String siteReport = "site/report";
    /**
     * Reports use four site paths: siteReport with no target in its action, plus side-report,
     * forum-report and msg-report.
     */
    public static String siteSideReport = "site/side-report";
    public static String siteForumReport = "site/forum-report";      // 帖子举报
    public static String siteMsgReport = "site/msg-report";          // 消息举报

    // 日志统计
    public static String logAdvert = "log/advert";                   // 日志-广告
    /**
     * All five log paths share the log resource; only logCardItem and logDiscover are final.
     */
    public static String logBar = "log/bar";                         // 日志-bar
    public static String logEntrance = "log/entrance";               // 日志-入口
    public static final String logCardItem = "log/card-item";        // 日志-卡片
    public static final String logDiscover = "log/discover";

    // 认证
    public static String authList = "auth/list";                     // 认证列表
    /**
     * These auth paths have their own auth resource, separate from user/auth-info.
     */
    public static String authTagSwitch = "auth/tag-switch";          // 标签开关

    // ============================================================
    // 交友模块
    // ============================================================

    public static String meetList = "meet/list";
    /**
     * The two liker-list paths differ only in the "stranger" and "my" part; meetDropLike is a
     * separate path.
     */
    public static String meetStrangerLikerList = "meet/stranger-liker-list"; // 陌生人喜欢列表
    public static String meetMyLikerList = "meet/my-liker-list";               // 我喜欢的列表
    /**
     * The only final path in the meet section.
     */
    public static final String meetVipBuy = "meet/vip-buy";                    // VIP购买
    public static String meetVipShopView = "meet/vip-shop-view";               // VIP商店
    public static String meetDropLike = "meet/drop-like";                      // 取消喜欢
    public static String meetRecommendAd = "meet/recommend-ad";                // 推荐广告
    public static String meetNotice = "meet/notice";                         // 通知
    public static String meetView = "meet/view";                            // 详情
    /**
     * meetViewAgain is meetView with "-again" appended, the same suffix pattern as
     * groupCreateAgain.
     */
    public static String meetViewAgain = "meet/view-again";                 // 再次查看
    public static String meetMyMeet = "meet/my-meet";                        // 我的交友
    public static String meetChoice = "meet/choice";                        // 选择
    public static String meetEdit = "meet/edit";                           // 编辑
    /**
     * Same "meet/edit" text as meetEdit; both are non-final and must be kept in step by hand.
     */
    public static String meetEditAlt = "meet/edit";                        // 编辑（别名）
    public static String meetPrivacyGet = "meet/privacy-get";              // 获取隐私
    public static String meetPrivacyStatus = "meet/privacy-status";        // 隐私状态

    // ============================================================
    // 红包钱包 - 红包、打赏、钱包、订单
    // ============================================================

    // 打赏
    public static String rewardReward = "reward/reward";              // 打赏
    public static String rewardRewardList = "reward/reward-list";    // 打赏列表
    /**
     * Same "reward/reward-list" text as rewardRewardList; both are non-final and must be kept in
     * step by hand.
     */
    public static String rewardRewardListAlt = "reward/reward-list"; // 打赏列表（别名）
    public static String rewardUserInfo = "reward/user-info";
    public static String rewardMyList = "reward/my-list";

    // 红包
    public static String packageDetail = "package/detail";            // 红包详情
    /**
     * Five paths on the package resource; they are separate from gift/send and reward/reward,
     * which use their own resources.
     */
    public static String packageSend = "package/send";                // 发送红包
    public static String packageRecv = "package/recv";                // 领取红包
    public static String packageOpen = "package/open";                // 拆红包
    public static String packageRecord = "package/record";            // 红包记录

    // 钱包
    public static String walletAccount = "wallet/account";           // 钱包账户
    public static String walletCashApply = "wallet/cash-apply";       // 提现申请
    public static String walletCashIndex = "wallet/cash-index";       // 提现首页
    public static String walletBillList = "wallet/bill-list";         // 账单列表
    public static String walletBillInfo = "wallet/bill-info";         // 账单详情
    public static String walletFindPaymentKey = "wallet/find-payment-key";                // 支付密码找回
    public static String walletFindPaymentKeyByEmail = "wallet/find-payment-key-by-email";// 邮箱支付密码找回
    /**
     * The only final path in the wallet block.
     */
    public static final String walletClearWalletNotice = "wallet/clear-wallet-notice";   // 清除钱包通知
    /**
     * walletGiftList ("wallet/gift-list") and sideGiftList ("side/gift-list") share action text
     * under different resources.
     */
    public static String walletGiftList = "wallet/gift-list";         // 礼物列表
    public static String walletBuyGold = "wallet/buy-gold";           // 购买金币
    public static String walletRecharge = "wallet/recharge";          // 充值
    public static String walletThirdParty = "wallet/third-party";     // 第三方支付信息

    // 支付
    public static String alipayUnifiedOrder = "alipay/unified-order"; // 支付宝统一下单
    /**
     * The two unified-order paths differ only in their resource segment; the order paths below are
     * on a separate order resource.
     */
    public static String wxpayUnifiedOrder = "wxpay/unified-order";   // 微信统一下单

    // 订单
    public static String orderCreateOrder = "order/create-order";     // 创建订单
    /**
     * orderCreateOrder and orderCreateForJs are two separate creation paths; nothing in these
     * constants ties either one to the unified-order paths above.
     */
    public static String orderCreateForJs = "order/create-for-js";    // 创建JS订单
    public static String orderGetOrderForPay = "order/get-order-for-pay"; // 获取待支付订单
    public static String orderPayOrder = "order/pay-order";           // 支付订单
    public static String orderPayResult = "order/pay-result";         // 支付结果
    public static String orderCloseOrder = "order/close-order";       // 关闭订单

    // 信封
    public static String evnelopeUserEvnelope = "evnelope/user-evnelope";
    public static String evnelopeConfirmReceive = "evnelope/confirm-receive";
    public static String evnelopeConsume = "evnelope/consume";

    // 礼物
    public static String giftDialog = "gift/dialog";                  // 礼物弹窗
    public static String giftSend = "gift/send";                      // 发送礼物
    /**
     * giftConvert, giftConvertIndex and giftConvertList share the "convert" stem; only the plain
     * gift/convert path has no suffix.
     */
    public static String giftConvert = "gift/convert";                // 兑换礼物
    public static String giftConvertIndex = "gift/convert-index";     // 兑换首页
    public static String giftConvertList = "gift/convert-list";       // 兑换记录

    // ============================================================
    // 地址
    // ============================================================

    public static String addressList = "address/list";                // 地址列表
    /**
     * The address resource holds list, add, modify, delete and set-default, plus three region
     * lookups (get-provinces, get-cities, get-areas) on the same resource.
     */
    public static String addressAdd = "address/add";                  // 添加地址
    public static String addressModify = "address/modify";            // 修改地址
    public static String addressDelete = "address/delete";            // 删除地址
    public static String addressSetDefault = "address/set-default";   // 设置默认地址
    public static String addressGetProvinces = "address/get-provinces"; // 获取省份
    public static String addressGetCities = "address/get-cities";     // 获取城市
    public static String addressGetAreas = "address/get-areas";       // 获取区域

    // ============================================================
    // 工具
    // ============================================================

    public static String toolGetUploadToken = "tool/get-upload-token";  // 上传token
    /**
     * Final, while toolGetUploadToken is not, and the two paths differ by the "get-" prefix.
     */
    public static final String toolUploadToken = "tool/upload-token";
    public static String toolDownloadToken = "tool/download-token";
    public static String toolWeather = "tool/weather";
    /**
     * The field name has "Get" but the path does not, so the request goes to
     * "tool/city-weather-detail".
     */
    public static final String toolGetCityWeatherDetail = "tool/city-weather-detail"; // 天气详情
    public static final String toolCityWeatherMore = "tool/city-weather-more";       // 天气更多
    public static final String toolCityMore = "tool/city-more";

    // ============================================================
    // 管理
    // ============================================================

    public static String adminSide = "admin/side";                    // 管理动态
    /**
     * Admin paths cover four content kinds on one resource: side, side-reply, thread and
     * thread-reply.
     */
    public static String adminSideReply = "admin/side-reply";         // 管理动态回复
    public static String adminThread = "admin/thread";                // 管理帖子
    public static String adminThreadReply = "admin/thread-reply";     // 管理帖子回复

    // ============================================================
    // wap
    // ============================================================

    public static String wapViewThreadAdvance = "wap/view-thread-advance"; // 查看帖子
    /**
     * Ends in "?tid=", so the caller appends the thread id directly; buildUrl gives baseUrl +
     * "v4_0/wap/view-thread?tid=", and any further query parameter must start with "&", not "?".
     */
    public static String wapViewThreadTid = "wap/view-thread?tid=";        // 查看帖子(tid)
    /**
     * Uses an underscore in its first segment and has three segments, unlike the two-segment paths
     * elsewhere; buildUrl still puts apiVersion in front of it.
     */
    public static final String wapApiPublicIndex = "wap_api/public/index";

    // ============================================================
    // 分类信息
    // ============================================================

    public static String fenleiIndex = "fenlei/index";               // 分类首页
    public static String fenleiCategories = "fenlei/categories";
    public static String fenleiInfoList = "fenlei/info-list";         // 信息列表
    public static final String fenleiViewInfo = "fenlei/view-info";
    public static String fenleiInfoStatus = "fenlei/info-status";
    public static String fenleiPrePublish = "fenlei/pre-publish";     // 预发布设置
    public static String fenleiCheckPublish = "fenlei/check-publish";
    /**
     * The path spells the middle part as "4" ("check-category-4-publish") while the field name
     * says "For".
     */
    public static String fenleiCheckCategoryForPublish = "fenlei/check-category-4-publish";
    public static String fenleiPublish = "fenlei/publish";
    public static String fenleiOperateSetting = "fenlei/operate-setting";   // 操作设置
    public static String fenleiFilterSetting = "fenlei/filter-setting";
    /**
     * The field name says "MyInfoList" but the path is "fenlei/my-infoes"; fenleiUserInfoes uses
     * the same "infoes" form.
     */
    public static String fenleiMyInfoList = "fenlei/my-infoes";             // 我的信息列表
    public static final String fenleiUserInfoes = "fenlei/user-infoes";
    public static String fenleiUserGroupInfo = "fenlei/user-group-info";
    public static String fenleiRefresh = "fenlei/refresh";              // 刷新信息
    public static String fenleiUnsale = "fenlei/unsale";                // 下架信息
    public static String fenleiDeal = "fenlei/deal";
    public static String fenleiDeleteInfo = "fenlei/delete-info";       // 删除信息
    public static String fenleiCollections = "fenlei/collections";
    public static String fenleiCollect = "fenlei/collect";
    public static String fenleiMyHistory = "fenlei/my-history";
    public static String fenleiDelMyHistory = "fenlei/del-my-history";
    public static String fenleiBuyTop = "fenlei/buy-top";
    /**
     * fenleiBuyTop and fenleiBuyRefresh share the "buy-" prefix; fenleiRefresh is a separate path
     * without it.
     */
    public static String fenleiBuyRefresh = "fenlei/buy-refresh";
    public static String fenleiCheckInfoOrder = "fenlei/check-info-order";
    public static String fenleiMyCostRecord = "fenlei/my-cost-record";
    public static String fenleiAuthCode = "fenlei/auth-code";
    public static String fenleiSendVerifyCode = "fenlei/send-verify-code";
    /**
     * fenleiSendVerifyCode and fenleiCheckVerifyCode repeat the user verify-code action text on
     * the fenlei resource.
     */
    public static String fenleiCheckVerifyCode = "fenlei/check-verify-code";
    public static String fenleiIdentityAuth = "fenlei/identity-auth";
    public static String fenleiSearchGroup = "fenlei/search-group";
    public static String fenleiSearch = "fenlei/search";
    public static String fenleiKeywords = "fenlei/keywords";

    // ============================================================
    // API 路径拼接方法
    // ============================================================

    /** 获取完整 API 根路径 */
    public static String getApiRoot() {
        // Reads BaseUrl.baseUrl at each call, so after BaseUrl.setBaseUrl the next call returns
        // the new root; with baseUrl B the result is B + "v4_0/".
        return BaseUrl.baseUrl + BaseUrl.apiVersion;
    }

    /**
     * 获取完整 API URL
     * @param path 接口路径常量，如 ApiPaths.userLogin
     * @return 完整 URL
     */
    public static String buildUrl(String path) {
        // Same as getApiRoot() + path with no separator added, so baseUrl must end with "/" for a
        // well-formed URL; buildUrl(userLogin) gives baseUrl + "v4_0/user/login", and a null path
        // turns into the text "null" through string concatenation rather than throwing.
        return BaseUrl.baseUrl + BaseUrl.apiVersion + path;
    }

}
