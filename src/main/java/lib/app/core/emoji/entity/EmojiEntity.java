/*
 * Holds one picker emoji's drawable resource, its set number and its text code, and tells the
 * delete key apart by a code that starts with "delete:".
 */
package lib.app.core.emoji.entity;

/**
 * One emoji of the picker: its picture, its set (type) and the code it stands for in text,
 * e.g. "[s:1]" ("delete:" for the delete key).
 */
public class EmojiEntity {
    private int resId;
    private int type;
    private String name;

    public EmojiEntity(int resId, int type, String name) {
        this.resId = resId;
        this.type = type;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The delete key of the picker. */
    public boolean isDelete() {
        // A null code is never the delete key.
        return name != null && name.startsWith("delete:");
    }
}
