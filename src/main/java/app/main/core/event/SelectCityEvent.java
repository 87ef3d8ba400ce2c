/*
 * Holds an action and a city, both fixed when the event is made and only read afterwards through
 * the getters; either is null if passed as null.
 */
package app.main.core.event;

/**
 * A city was chosen for the weather (action "refresh_data": reload the home feed) or the home tab
 * is asked to scroll up and show refreshing ("refresh_action").
 */
public class SelectCityEvent {
    private String action;
    private String city;

    public SelectCityEvent(String action, String city) {
        this.action = action;
        this.city = city;
    }

    public String getAction() {
        return action;
    }

    public String getCity() {
        return city;
    }
}
