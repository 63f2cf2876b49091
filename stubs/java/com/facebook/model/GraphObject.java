package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphObject: a view of a Graph JSON object through any interface
 * that extends this one.
 */
public interface GraphObject {
    Map<String, Object> asMap();

    JSONObject getInnerJSONObject();

    <T extends GraphObject> T cast(Class<T> graphObjectClass);

    /**
     * Makes graph objects as java.lang.reflect.Proxy instances. A getter getFirstName() reads the
     * property "first_name" (camel case to snake case); a JSON object comes back as a graph
     * object of the getter's type, a JSON array as a GraphObjectList of graph objects.
     */
    final class Factory {
        private Factory() {
        }

        public static <T extends GraphObject> T create(final JSONObject json, Class<T> graphObjectClass) {
            return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(), new Class<?>[] { graphObjectClass },
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String name = method.getName();
                            if (name.equals("asMap")) {
                                return asMap(json);
                            } else if (name.equals("getInnerJSONObject")) {
                                return json;
                            } else if (name.equals("cast")) {
                                return create(json, ((Class<?>) args[0]).asSubclass(GraphObject.class));
                            } else if (name.equals("equals")) {
                                return proxy == args[0];
                            } else if (name.equals("hashCode")) {
                                return System.identityHashCode(proxy);
                            } else if (name.equals("toString")) {
                                return json.toString();
                            } else if (name.startsWith("get") && args == null) {
                                return convert(json.opt(propertyName(name.substring(3))), method.getReturnType());
                            }
                            // Setters and any other calls throw here. The real GraphObject also
                            // has getProperty, setProperty and removeProperty, and it supports
                            // setX methods.
                            throw new UnsupportedOperationException(name);
                        }
                    }));
        }

        /**
         * This is a copy, so changes to it never reach the JSON. The real asMap writes through to
         * the inner JSON object.
         */
        private static Map<String, Object> asMap(JSONObject json) {
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
            return map;
        }

        private static String propertyName(String camelCase) {
            StringBuilder name = new StringBuilder();
            for (char c : camelCase.toCharArray()) {
                if (Character.isUpperCase(c) && name.length() > 0) {
                    name.append('_');
                }
                name.append(Character.toLowerCase(c));
            }
            return name.toString();
        }

        private static Object convert(Object value, Class<?> type) {
            if (value == null || value == JSONObject.NULL) {
                return null;
            } else if (value instanceof JSONObject && GraphObject.class.isAssignableFrom(type)) {
                return create((JSONObject) value, type.asSubclass(GraphObject.class));
            } else if (value instanceof JSONArray && List.class.isAssignableFrom(type)) {
                JSONArray array = (JSONArray) value;
                GraphObjectArrayList<Object> list = new GraphObjectArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    list.add(item instanceof JSONObject ? create((JSONObject) item, GraphObject.class) : item);
                }
                return list;
            } else if (type == String.class) {
                return value.toString();
            }
            return value;
        }

        /**
         * The list behind GraphObjectList.
         */
        private static class GraphObjectArrayList<T> extends ArrayList<T> implements GraphObjectList<T> {
            @Override
            public <U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass) {
                GraphObjectArrayList<U> list = new GraphObjectArrayList<U>();
                for (T item : this) {
                    list.add(((GraphObject) item).cast(graphObjectClass));
                }
                return list;
            }
        }
    }
}
