/*
 * Reuses the Double parsing and narrows any non-null result to float, so "2.5" reads as 2.5f and
 * null stays null instead of becoming 0.
 */
package com.obbevex.oa.http.json;

import androidx.annotation.NonNull;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 *   兼容 null 转 Float
 * 
 */
public class FloatTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(@NonNull JsonReader reader) throws IOException {
        Number value = super.read(reader);
        if (null != value) {
            return value.floatValue();
        }
        return null;
    }
}
