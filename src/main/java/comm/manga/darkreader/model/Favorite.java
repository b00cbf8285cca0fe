package comm.manga.darkreader.model;

/** One stored favorite, read and written by Gson. */
public class Favorite {
    public String title;
    public String url;
}
