/*
 * Plain holder for one article's detail: a thumbnail link, a title, a status and a summary. Status
 * has a setter but no getter, so code reading this object sees only the other three.
 */
package comm.manga.darkreader.model;

public class DetailArticle {
    private String linkThumNail;
    private String title;
    private String status;
    private String summary;

    public String getLinkThumNail() {
        return linkThumNail;
    }

    public void setLinkThumNail(String linkThumNail) {
        this.linkThumNail = linkThumNail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
