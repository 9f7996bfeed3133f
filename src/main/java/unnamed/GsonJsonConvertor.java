/*
 * Adapts one Gson instance to JsonConvertor, which YopClient uses to parse responses and
 * re-serialise result objects.
 */
package unnamed;

import com.google.gson.Gson;

public class GsonJsonConvertor implements JsonConvertor {
    Gson gson = new Gson();

    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
