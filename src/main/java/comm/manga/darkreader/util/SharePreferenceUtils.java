/*
 * Saves one string under the key in the app's private "darkreader" preferences; apply() writes to
 * disk asynchronously.
 */
package comm.manga.darkreader.util;

import android.content.Context;

public class SharePreferenceUtils {

    public static void insertStringData(Context context, String key, String value) {
        context.getSharedPreferences(Const.KEY_SHAREDPRE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
