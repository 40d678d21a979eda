/*
 * Holds an achievement's id, title and url, set one by one through setters; toString is the only
 * way the values are read back here.
 */
package net.renroria.mobile.android.common.model;

/**
 * An achievement read from Facebook: its id, title and url.
 */
public class AchievementModel {

    private String id;
    private String title;
    private String url;

    public void setID(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A field never set prints as null inside its quotes, as in id='null'.
        return "AchievementModel{id='" + id + "', title='" + title + "', url='" + url + "'}";
    }
}
