/*
 * Plain holder for one listed row: title, link and hour text. MainActivity also uses it for
 * articles, filling only url and title, so hour stays null there.
 */
package comm.manga.darkreader.model;

public class DetailChapter {
    private String title;
    private String url;
    private String hour;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
