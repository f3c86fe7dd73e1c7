/*
 * Reuses the Double parsing and narrows to long, dropping any fraction, so 12.7 reads as 12. Null
 * stays null instead of becoming 0.
 */
package com.obbevex.oa.http.json;

import androidx.annotation.NonNull;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 *   兼容 null 转 Long
 *
 */
public class LongTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(@NonNull JsonReader reader) throws IOException {
        Number value = super.read(reader);
        if (null != value) {
            return value.longValue();
        }
        return null;
    }
}
