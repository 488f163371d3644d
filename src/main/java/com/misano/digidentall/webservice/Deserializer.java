package com.misano.digidentall.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Rebinds each element through a newly built Gson, so ApiClient's registrations don't apply inside.
 */
public class Deserializer<T> implements JsonDeserializer<T> {

    @Override
    final public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject data = json.getAsJsonObject();
        return new Gson().fromJson(data, typeOfT);
    }
}
