package privaza.android.baselib.util;

/**
 * log discards its arguments. Callers still evaluate them, including any string concatenation.
 */
public class DebugLog {

    // Debug logging is switched off.
    public static void log(String tag, String msg) {
    }
}
