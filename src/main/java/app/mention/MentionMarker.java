/*
 * Holds one mention in text: its value, an index position, and a marker prefix that defaults to
 * "@". Plain getters and setters with no validation; index stays 0 until set.
 */
package app.mention;

public class MentionMarker {
    private int index;
    private String marker = "@";
    private String value;

    public String getMarker() {
        return this.marker;
    }

    public String getValue() {
        return this.value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MentionMarker(String value) {
        this.value = value;
    }

    public MentionMarker() {
    }
}
