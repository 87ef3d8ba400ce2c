/*
 * Bus message holding the picked thread type id, 0 until setTypeId is called.
 */
package app.forum.core.event.forum;

/**
 * A thread type was picked in the board's type popup: the board shows it and its tab pages reload with it.
 */
public class TypeChangeEvent {
    private int typeId;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
