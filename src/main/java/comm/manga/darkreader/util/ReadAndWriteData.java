package comm.manga.darkreader.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The stored favorites: a JSON array of Favorite as text, in one file of the app.
 */
public class ReadAndWriteData {
    private final File file;

    public ReadAndWriteData(Context context) {
        file = new File(context.getFilesDir(), "favorites.json");
    }

    /** The stored text, empty when nothing is stored. */
    public String readData() throws IOException {
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return Util.readText(in);
        }
    }

    public void writeData(String data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        }
    }
}
