// Stand-in for Firebase Realtime Database (not served here): turns app objects into the tree's plain values and back.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    /**
     * The value as the tree holds it: String, Boolean, Long (whole numbers), Double, or a TreeMap of
     * non-null children (maps, lists by index, and beans by their public getters and fields); null for
     * nothing or for an empty map. ServerValue.TIMESTAMP becomes the time now.
     */
    static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        // Short and Byte become Longs here, and the next line makes a Character a String; the real
        // mapper throws a DatabaseException for all three.
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character) return value.toString();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (ServerValue.TIMESTAMP.equals(value)) return System.currentTimeMillis();
        Map<String, Object> children = new TreeMap<>(Query.KEYS);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key type is turned into its string in this stub; the real mapper rejects
                // maps whose keys are not strings.
                put(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) put(children, String.valueOf(index++), element);
        } else {
            // A Java array reaches this bean path and, having no fields or getters that qualify,
            // gives null; the real mapper throws and asks for a List instead.
            try {
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        put(children, field.getName(), field.get(value));
                    }
                }
                for (Method getter : value.getClass().getMethods()) {
                    String name = getter.getName();
                    int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                    if (prefix > 0 && name.length() > prefix && getter.getParameterCount() == 0
                            && getter.getReturnType() != void.class && getter.getDeclaringClass() != Object.class
                            && !Modifier.isStatic(getter.getModifiers()) && !getter.isBridge()) {
                        put(children, property(name.substring(prefix)), getter.invoke(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize " + value.getClass().getName(), e);
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void put(Map<String, Object> children, String key, Object value) {
        Object plain = toPlain(value);
        if (plain != null) children.put(key, plain);
        else children.remove(key);
    }

    /** A copy of a plain value with HashMaps in place of the tree's maps. */
    static Object toJava(Object plain) {
        if (!(plain instanceof Map)) return plain;
        // Children keyed by array indices stay a map in this stub; the real getValue() returns a
        // List when the keys are mostly consecutive integers.
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) plain).entrySet()) {
            copy.put((String) entry.getKey(), toJava(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object plain, Class<T> type) {
        return (T) convert(plain, (Type) type);
    }

    /**
     * A plain value as the type: numbers convert between Long, Integer, Double and Float; a bean is made by
     * its no-argument constructor and filled through its setters or fields; unknown properties are skipped.
     */
    private static Object convert(Object plain, Type type) {
        if (plain == null) return null;
        Type[] arguments = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class, Object.class};
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (c == Object.class) return toJava(plain);
        if (c == Long.class || c == long.class) return number(plain, c).longValue();
        // No range check in this stub: a Long of 4294967297 gives 1, where the real mapper throws
        // for values outside 32 bits.
        if (c == Integer.class || c == int.class) return number(plain, c).intValue();
        if (c == Double.class || c == double.class) return number(plain, c).doubleValue();
        if (c == Float.class || c == float.class) return number(plain, c).floatValue();
        if (c == String.class || c == Boolean.class || c == boolean.class) {
            if (c == String.class ? plain instanceof String : plain instanceof Boolean) return plain;
            throw cannot(plain, c);
        }
        if (c.isEnum() && plain instanceof String) return enumValue(c, (String) plain);
        if (!(plain instanceof Map)) throw cannot(plain, c);
        Map<?, ?> children = (Map<?, ?>) plain;
        if (c.isAssignableFrom(HashMap.class)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : children.entrySet()) {
                map.put((String) entry.getKey(), convert(entry.getValue(), arguments[arguments.length - 1]));
            }
            return map;
        }
        if (c.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (Object element : children.values()) list.add(convert(element, arguments[0]));
            return list;
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : children.entrySet()) {
                String key = (String) entry.getKey();
                Method setter = setter(c, key);
                Field field = setter == null ? field(c, key) : null;
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize " + c.getName(), e);
        }
    }

    private static Number number(Object plain, Class<?> type) {
        if (plain instanceof Number) return (Number) plain;
        throw cannot(plain, type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static DatabaseException cannot(Object plain, Class<?> type) {
        return new DatabaseException("Can't convert object of type " + plain.getClass().getName() + " to type " + type.getName());
    }

    private static Method setter(Class<?> type, String key) {
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1
                    && !Modifier.isStatic(method.getModifiers()) && property(name.substring(3)).equals(key)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Private and other non-public fields are filled here too; the real mapper sets only public
     * fields and setters.
     */
    private static Field field(Class<?> type, String key) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (field.getName().equals(key) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    return field;
                }
            }
        }
        return null;
    }

    /** The property a getter or setter stands for: its name after get/is/set, leading capitals lowered ("PhotoUrl" is "photoUrl"). */
    private static String property(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }
}
