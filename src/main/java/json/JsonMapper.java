package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON mapper: objects to JSON text and back, by field names, as Gson maps them.
 */
public class JsonMapper {

    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
