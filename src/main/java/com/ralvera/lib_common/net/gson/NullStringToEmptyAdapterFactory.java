/*
 * Gives Gson a StringAdapter for values of exactly type String and leaves every other type to
 * Gson's remaining factories.
 */
package com.ralvera.lib_common.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class NullStringToEmptyAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != String.class) {
            // Null declines the type.
            return null;
        }
        return (TypeAdapter<T>) new StringAdapter();
    }
}
