package privaza.android.baselib.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class JsonValueReader {

    private static JsonValueReader instance = new JsonValueReader();

    private JsonValueReader() {
    }

    public static JsonValueReader getInstance() {
        return instance;
    }

    /**
     * A null value or a JsonNull yields 0. So does any exception thrown by getAsLong().
     */
    public long readLong(JsonElement value) {
        long result = 0;
        try {
            if (value == null || value instanceof JsonNull) {
                return result;
            }
            result = value.getAsLong();
        } catch (Exception ex) {}
        return result;
    }

    /**
     * Follows the same rules as readLong but defaults to 0.0.
     */
    public double readDouble(JsonElement value) {
        double result = 0.00;
        try {
            if (value == null || value instanceof JsonNull) {
                return result;
            }
            result = value.getAsDouble();
        } catch (Exception ex) {}
        return result;
    }

    /**
     * Null, JsonNull, and the text "null" in any case all become "". Unlike the numeric
     * readers, exceptions from getAsString() are not caught.
     */
    public String readString(JsonElement value) {
        if (value == null || value instanceof JsonNull) {
            return "";
        }
        String result = value.getAsString();
        if (result.equalsIgnoreCase("null")) {
            result = "";
        }
        return result;
    }

    /**
     * True only for a non-null JsonArray that is not also a JsonNull.
     */
    public boolean isArrayValue(JsonElement value) {
        if (value != null && !(value instanceof JsonNull) && value instanceof JsonArray) {
            return true;
        }
        return false;
    }

    public boolean isObjectValue(JsonElement value) {
        if (value != null && !(value instanceof JsonNull) && value instanceof JsonObject) {
            return true;
        }
        return false;
    }
}
