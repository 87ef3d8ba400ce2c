/*
 * Mutable bus message filled through setters. It carries the board's id, name and logo plus the
 * follow state, so a list can add or drop the board from the message alone.
 */
package app.forum.core.event;

/**
 * A board was followed (collectType 1) or unfollowed (0) on its page; fromAllPlat and
 * childPlatIndex tell the all-boards list which of its entries to update.
 */
public class ForumCollectEvent {
    private int collectType;
    private boolean fromAllPlat;
    private int fid;
    private String name;
    private String logo;
    /**
     * -1 until setChildPlatIndex is called, a value no list position takes.
     */
    private int childPlatIndex = -1;

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public boolean isFromAllPlat() {
        return fromAllPlat;
    }

    public void setFromAllPlat(boolean fromAllPlat) {
        this.fromAllPlat = fromAllPlat;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getChildPlatIndex() {
        return childPlatIndex;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }
}
