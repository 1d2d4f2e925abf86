/*
 * Lazily builds one shared Gson with a custom BooleanSerializer; the synchronized getter makes
 * concurrent first calls create only one instance.
 */
package com.renritix.post.models.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 全局Gson，布尔值兼容1/0
 */
public class ICGson {

    private static Gson gson;

    public static synchronized Gson getInstance() {
        if (gson == null) {
            BooleanSerializer booleanSerializer = new BooleanSerializer();
            // The serializer is registered for both Boolean.class and boolean.class because Gson
            // looks up adapters for the boxed and primitive types separately.
            gson = new GsonBuilder()
                    .registerTypeAdapter(Boolean.class, booleanSerializer)
                    .registerTypeAdapter(boolean.class, booleanSerializer)
                    .create();
        }
        return gson;
    }
}
