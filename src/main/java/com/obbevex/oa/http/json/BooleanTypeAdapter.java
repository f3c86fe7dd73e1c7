/*
 * Gson adapter that reads Boolean fields leniently from booleans, numbers, strings or null, and
 * writes them back as plain booleans or null.
 */
package com.obbevex.oa.http.json;

import androidx.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 *   兼容 null 转 Boolean
 *
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public Boolean read(@NonNull JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER:
                // Only exactly 1 is true, so 0, 2 or -1 read as false. A fractional number such as
                // 1.5 makes nextInt throw.
                return reader.nextInt() == 1;
            case STRING:
                // parseBoolean ignores case, so "TRUE" reads as true and anything else, including
                // "1", reads as false.
                return Boolean.parseBoolean(reader.nextString());
            default:
                // Objects and arrays are consumed whole so the reader stays positioned at the next
                // field.
                reader.skipValue();
                return null;
        }
    }

    @Override
    public void write(@NonNull JsonWriter writer, Boolean value) throws IOException {
        writer.value(value);
    }
}
