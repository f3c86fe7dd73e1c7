/*
 * Gson adapter that reads numeric fields as doubles from numbers or numeric strings. It is the
 * base that the Float, Integer and Long adapters narrow. Null stays null, while unparsable strings
 * and non-numeric tokens become 0.
 */
package com.obbevex.oa.http.json;

import androidx.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 *   兼容 null 转 Double
 *
 */
public class DoubleTypeAdapter extends TypeAdapter<Number> {
    @Override
    public Number read(@NonNull JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER:
                // Integral numbers also come back as Double, so 3 becomes 3.0. Subclasses narrow
                // the value afterwards.
                return reader.nextDouble();
            case STRING:
                try {
                    return Double.parseDouble(reader.nextString());
                } catch (NumberFormatException e) {
                    // A string such as "abc" becomes 0 instead of failing the whole parse.
                    return 0;
                }
            default:
                reader.skipValue();
                // Booleans, objects and arrays are skipped whole and also read as 0.
                return 0;
        }
    }

    @Override
    public void write(@NonNull JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }
}
