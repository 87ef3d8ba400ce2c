/*
 * Final fields set by the constructor (id, share link, share image, direct link) sit beside
 * mutable ones set afterwards. draftIndex, video and videoCover stay 0 or null unless the poster
 * calls their setters before posting.
 */
package app.forum.main.event.publish;

/** A pai post was published: its id, share link and image, direct link and draft position. */
public class PublishDetailEvent {
    private final int id;
    private final String shareUrl;
    private final String shareImg;
    private final String direct;
    /**
     * Defaults to 0 when never set, which is also the position of the first draft.
     */
    private int draftIndex;
    private String video;
    private String videoCover;

    public PublishDetailEvent(int id, String shareUrl, String shareImg, String direct) {
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getId() { return id; }
    public String getShareUrl() { return shareUrl; }
    public String getShareImg() { return shareImg; }
    public String getDirect() { return direct; }
    public int getDraftIndex() { return draftIndex; }
    public void setDraftIndex(int draftIndex) { this.draftIndex = draftIndex; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getVideoCover() { return videoCover; }
    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
}
