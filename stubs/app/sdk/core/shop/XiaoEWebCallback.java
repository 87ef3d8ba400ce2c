// Stand-in for the XiaoE shop web SDK (see XiaoEWebManager): what its shop page reports back.
package app.sdk.core.shop;

public interface XiaoEWebCallback {
    void onLinkChanged(String link);

    void onTitleChanged(String title);

    void onShare(String data);

    void onLoginRequired();
}
