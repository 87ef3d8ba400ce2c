/*
 * An immutable set of title-bar settings, made only through Builder. Each setter stores one value
 * and returns the builder for chaining, and build copies all five values into public final fields.
 */
package app.module.view.config;

/**
 * What a module's title bar shows: its title (when show_title is 1) and, when desc_status is 1, a
 * "more" text on the right that opens desc_direct.
 */
public class TopViewConfig {
    public final String title;
    public final int showTitle;
    public final int descStatus;
    public final String descContent;
    public final String descDirect;

    private TopViewConfig(Builder builder) {
        this.title = builder.title;
        this.showTitle = builder.showTitle;
        this.descStatus = builder.descStatus;
        this.descContent = builder.descContent;
        this.descDirect = builder.descDirect;
    }

    /**
     * Values that are never set keep Java defaults: showTitle and descStatus are 0, so the title
     * and the more text are off, and the strings are null. One builder may build several configs,
     * each a copy of its values at that time.
     */
    public static class Builder {
        private String title;
        private int showTitle;
        private int descStatus;
        private String descContent;
        private String descDirect;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowTitle(int showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setDescStatus(int descStatus) {
            this.descStatus = descStatus;
            return this;
        }

        public Builder setDescContent(String descContent) {
            this.descContent = descContent;
            return this;
        }

        public Builder setDescDirect(String descDirect) {
            this.descDirect = descDirect;
            return this;
        }

        public TopViewConfig build() {
            return new TopViewConfig(this);
        }
    }
}
