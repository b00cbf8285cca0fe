/*
 * Reads text from an asset or any stream as UTF-8.
 */
package comm.manga.darkreader.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    /** The asset file with this name as text. */
    public static String LoadData(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return readText(in);
        }
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // All bytes are decoded at once, so a multi-byte UTF-8 character split across two reads
        // still decodes whole.
        return out.toString("UTF-8");
    }
}
