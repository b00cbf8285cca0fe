/*
 * Stores favorites as a JSON array of {title, url} objects in the file behind ReadAndWriteData.
 * Each change reads the whole array, edits it in memory and writes the whole text back. IO and
 * JSON errors are printed and swallowed, so callers get no signal that a change failed.
 */
package comm.manga.darkreader.database;

import android.content.Context;

import comm.manga.darkreader.util.ReadAndWriteData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Keeps the favorites where the detail screen reads them back: ReadAndWriteData's JSON array of
 * Favorite (title, url).
 */
public class DatabaseHelper {
    private static DatabaseHelper instance;

    /**
     * Lazily creates one shared instance; synchronized so two threads cannot both see null and
     * create two. The context argument is not used.
     */
    public static synchronized DatabaseHelper getIntance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    public void insertFavorite(Context context, String title, String url) {
        try {
            JSONArray favorites = readFavorites(context);
            // No check for an existing url, so inserting the same url twice leaves two entries.
            favorites.put(new JSONObject().put("title", title).put("url", url));
            new ReadAndWriteData(context).writeData(favorites.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteFavorite(Context context, String url) {
        try {
            JSONArray favorites = readFavorites(context);
            JSONArray kept = new JSONArray();
            for (int i = 0; i < favorites.length(); i++) {
                // Drops every entry with an equal url; an entry without a url reads as "" and is
                // kept unless url is "".
                if (!url.equals(favorites.getJSONObject(i).optString("url"))) {
                    kept.put(favorites.get(i));
                }
            }
            new ReadAndWriteData(context).writeData(kept.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONArray readFavorites(Context context) throws IOException, JSONException {
        String data = new ReadAndWriteData(context).readData();
        // A missing file reads as "" and becomes an empty array, so the first insert starts a
        // fresh list.
        return data.isEmpty() ? new JSONArray() : new JSONArray(data);
    }
}
