package app.gift;

/**
 * 替代礼物条目。
 */
public class GiftPlaceholder {
}
