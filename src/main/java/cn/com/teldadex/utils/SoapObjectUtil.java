package cn.com.teldadex.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * Fills a pojo from a SoapObject: each plain property goes to the pojo's setter of the same name
 * (first letter upper-cased), converted to the setter's type. Nested objects and lists are left to
 * the caller.
 */
public class SoapObjectUtil {

    public static <T> T soapToPojo(Class<T> cls, SoapObject so) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException, InstantiationException {
        T pojo = cls.getDeclaredConstructor().newInstance();
        for (int i = 0; i < so.getPropertyCount(); i++) {
            Object value = so.getProperty(i);
            if (value instanceof SoapObject || value instanceof Vector) {
                continue;
            }
            String name = so.getPropertyName(i);
            Method setter = findSetter(cls, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            if (setter == null) {
                continue;
            }
            Class<?> type = setter.getParameterTypes()[0];
            String text = value == null ? null : value.toString();
            if (type == int.class) {
                setter.invoke(pojo, text == null || text.length() == 0 ? 0 : Integer.parseInt(text.trim()));
            } else if (type == boolean.class) {
                setter.invoke(pojo, Boolean.parseBoolean(text));
            } else {
                setter.invoke(pojo, text);
            }
        }
        return pojo;
    }

    private static Method findSetter(Class<?> cls, String name) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }
}
