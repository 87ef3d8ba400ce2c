/*
 * String constants naming three third-party platforms.
 */
package app.user.request;

public class ThirdPartyPlatform {
	public static final String PLATFORM_WECHAT = "wechat";
	public static final String PLATFORM_QQ = "qq";
	public static final String PLATFORM_SINA_WEIBO = "sinaweibo";
}
