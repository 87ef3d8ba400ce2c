/*
 * Immutable: the flag is fixed at construction and read by subscribers through isReload.
 */
package app.forum.core.event;

/** Asks pages to load their data again (reload true: start over). */
public class ReloadEvent {
    private final boolean reload;

    public ReloadEvent(boolean reload) {
        this.reload = reload;
    }

    public boolean isReload() {
        return reload;
    }
}
