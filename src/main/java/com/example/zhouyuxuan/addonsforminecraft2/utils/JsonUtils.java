/*
 * Wraps one shared Jackson ObjectMapper in static helpers that parse JSON from strings or streams,
 * turn objects back into JSON strings, and build generic collection types. The collection overload
 * of readValue first calls getCollectionType to turn a container class and its element classes
 * into a JavaType, then parses against it. toStringArray reuses writeValueAsString for each
 * element.
 */
package com.example.zhouyuxuan.addonsforminecraft2.utils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * JSON序列化和反序列化帮助类
 *
 */
public class JsonUtils {

    /**
     * Created once and shared by every helper, so all calls use the same mapper configuration.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public static <T> T readValue(String jsonStr, Class<T> valueType)
            throws JsonParseException, JsonMappingException, IOException {
        return OBJECT_MAPPER.readValue(jsonStr, valueType);
    }

    public static <T> T readValue(String jsonStr, JavaType valueType)
            throws IOException {
        return OBJECT_MAPPER.readValue(jsonStr, valueType);
    }

    /**
     * For example, List.class with User.class parses into a List<User>. The result type T is
     * inferred at the call site and is not checked against the built type.
     */
    public static <T> T readValue(String jsonStr, Class<?> collectionClass,
                                  Class<?>... elementClasses) throws IOException, JsonParseException, JsonMappingException {
        JavaType valueType = getCollectionType(collectionClass, elementClasses);
        return OBJECT_MAPPER.<T>readValue(jsonStr, valueType);
    }

    public static <T> T readValue(InputStream jsonStream, Class<T> valueType)
            throws IOException {
        return OBJECT_MAPPER.readValue(jsonStream, valueType);
    }

    public static <T> T readValue(InputStream jsonStream, JavaType valueType)
            throws IOException {
        return OBJECT_MAPPER.readValue(jsonStream, valueType);
    }

    public static String writeValueAsString(Object value)
            throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(value);
    }

    public static JavaType getCollectionType(Class<?> collectionClass,
                                             Class<?>... elementClasses) {
        return OBJECT_MAPPER.getTypeFactory().constructParametricType(
                collectionClass, elementClasses);
    }

    /**
     * Serializes each element on its own, so a list holding "a" and 1 gives the strings "\"a\""
     * and "1". Any failure, including a null list, is rethrown as an unchecked RuntimeException.
     */
    public static String[] toStringArray(List<? extends Object> objList) {
        try {
            String[] arr = new String[objList.size()];
            for (int i = 0; i < arr.length; i++) {
                Object obj = objList.get(i);
                arr[i] = writeValueAsString(obj);

            }
            return arr;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
