package app.pai;

/**
 * 空的 Pai 占位条目。
 */
public class PaiEmptyStub {
}
