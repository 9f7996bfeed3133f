package unnamed;

public class GsonJsonConvertor implements JsonConvertor {
    GsonWrapper gson = new GsonWrapper();

    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
