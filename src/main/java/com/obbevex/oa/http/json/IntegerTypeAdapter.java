/*
 * Reuses the Double parsing and truncates toward zero, so 3.9 reads as 3 and -3.9 as -3. Null
 * stays null instead of becoming 0.
 */
package com.obbevex.oa.http.json;

import androidx.annotation.NonNull;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 *   兼容 null 转 Integer
 */
public class IntegerTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(@NonNull JsonReader reader) throws IOException {
        Number value = super.read(reader);
        if (null != value) {
            return value.intValue();
        }
        return null;
    }
}
