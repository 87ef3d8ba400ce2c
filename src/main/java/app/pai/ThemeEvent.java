package app.pai;

/**
 * Posted on MyApplication.getBus() when the app's theme (day / night mode) changed; an open screen
 * redraws its night frame.
 */
public class ThemeEvent {
}
