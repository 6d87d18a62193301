package com.evrovia.api.ext.obselete;

import java.lang.reflect.Field;

/**
 * Reads fields, private ones included, that a class or its superclasses declare.
 */
public class UtilReflector {

    /**
     * Returns the value of the named field declared on obj's class or the nearest superclass
     * that declares it, or null where none does or it cannot be read.
     */
    public static Object getField(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
