package app.pai;

/**
 * Pai 标记条目。
 */
public class PaiMarker {
}
