/*
 * Converts between JSON text and typed objects, leaving the JSON library to the implementation.
 */
package unnamed;

public interface JsonConvertor {
    <T> T fromJson(String json, Class<T> clazz);

    String toJson(Object obj);
}
