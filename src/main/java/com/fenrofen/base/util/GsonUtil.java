/*
 * Converts objects to and from JSON text with Gson; the Class overload suits plain types, and the
 * TypeToken overload suits types whose type arguments must survive.
 */
package com.fenrofen.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON through one shared Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * For generic types: new TypeToken<List<X>>() { }.
     */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        // Passing the token's full Type keeps List<X> elements as X, whereas a bare List.class
        // would leave them as Gson's generic maps.
        return GSON.fromJson(json, type.getType());
    }
}
