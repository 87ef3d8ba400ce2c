/*
 * Gives data back as it is when it already has the wanted type. Otherwise it parses with fastjson,
 * straight from the text when data is a String, else from data re-serialized to JSON. A fastjson
 * map, for example, becomes text and then an instance of cls. Any parse error yields null, as null
 * input does.
 */
package app.pay.unionpay;

import com.alibaba.fastjson.JSON;

/** Turns a module's raw data (a parsed JSON object, or JSON text) into the entity of its type. */
public class JsonUtils {

    /** The data as an instance of cls, or null when it is null or doesn't parse. */
    public static <T> T getInfoFlowEntity(Object data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        if (cls.isInstance(data)) {
            return cls.cast(data);
        }
        try {
            String json = data instanceof String ? (String) data : JSON.toJSONString(data);
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * parse and convert run the same lookup under other names.
     */
    public static Object parse(Object data, Class<?> cls) {
        return getInfoFlowEntity(data, cls);
    }

    public static Object convert(Object data, Class<?> cls) {
        return getInfoFlowEntity(data, cls);
    }
}
