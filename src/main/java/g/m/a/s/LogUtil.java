/*
 * Writes debug messages under the fixed tag "LogUtil::", which WXEntryActivityTest reads back.
 */
package g.m.a.s;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "LogUtil::";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
