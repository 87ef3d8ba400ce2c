package app.pai;

/**
 * 替代 Pai 条目。
 */
public class PaiPlaceholder
{
}
