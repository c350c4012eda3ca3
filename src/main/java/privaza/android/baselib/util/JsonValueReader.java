package privaza.android.baselib.util;

import com.google.a.a_2;
import com.google.a.b_2;
import com.google.a.d;
import com.google.a.e;

public class JsonValueReader {

    private static JsonValueReader instance = new JsonValueReader();

    private JsonValueReader() {
    }

    public static JsonValueReader getInstance() {
        return instance;
    }

    /**
     * A null value or an instance of d yields 0. So does any exception thrown by e().
     */
    public long readLong(b_2 value) {
        long result = 0;
        try {
            if (value == null || value instanceof d) {
                return result;
            }
            result = value.e();
        } catch (Exception ex) {}
        return result;
    }

    /**
     * Follows the same rules as readLong but defaults to 0.0.
     */
    public double readDouble(b_2 value) {
        double result = 0.00;
        try {
            if (value == null || value instanceof d) {
                return result;
            }
            result = value.d();
        } catch (Exception ex) {}
        return result;
    }

    /**
     * Null, instances of d, and the text "null" in any case all become "". Unlike the numeric
     * readers, exceptions from c() are not caught.
     */
    public String readString(b_2 value) {
        if (value == null || value instanceof d) {
            return "";
        }
        String result = value.c();
        if (result.equalsIgnoreCase("null")) {
            result = "";
        }
        return result;
    }

    /**
     * True only for a non-null a_2 that is not also a d.
     */
    public boolean isArrayValue(b_2 value) {
        if (value != null && !(value instanceof d) && value instanceof a_2) {
            return true;
        }
        return false;
    }

    public boolean isPrimitiveValue(b_2 value) {
        if (value != null && !(value instanceof d) && value instanceof e) {
            return true;
        }
        return false;
    }
}
