package app.pai;

/**
 * Pai 占位条目。
 */
public class PaiStub {
}
