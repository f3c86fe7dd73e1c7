/*
 * Gson deserializer that builds a List by deserializing each array element through the context
 * with the list's declared item type. A JSON value that is not an array yields null instead of an
 * error.
 */
package com.obbevex.oa.http.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *   List 类型转换适配器
 */
public class ListTypeAdapter implements JsonDeserializer<List> {

    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            // Needs a parameterized target such as List<User>, because the first type argument
            // drives each element. A raw List type is a plain Class and would fail this cast.
            Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            List list = new ArrayList();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(context.deserialize(jsonArray.get(i), itemType));
            }
            return list;
        } else {
            return null;
        }
    }
}
