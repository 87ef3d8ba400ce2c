/*
 * A mutable holder filled through setters: city and icon stay null and hasWeather stays false
 * until set, so a reader sees those defaults for any field the sender left out.
 */
package app.main.core.event;

/** The home tab's weather changed: its city, its icon, and whether the page has a weather module. */
public class WeatherEvent {
    private String city;
    private String icon;
    private boolean hasWeather;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isHasWeather() {
        return hasWeather;
    }

    public void setHasWeather(boolean hasWeather) {
        this.hasWeather = hasWeather;
    }
}
