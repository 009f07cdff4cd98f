package com.galtenor.lbsdk.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a static method of a class found by name through the given class loader. Any failure,
 * including one thrown by the method itself, reaches the caller as an IllegalStateException.
 */
public class ReflectiveCaller {

    private final String className;
    private final ClassLoader classLoader;

    public ReflectiveCaller(String className, ClassLoader classLoader) {
        this.className = className;
        this.classLoader = classLoader;
    }

    public Object invoke(String methodName, Class[] parameterTypes, Object... args) {
        try {
            Method method = Class.forName(className, true, classLoader).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(className + "." + methodName + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + className + "." + methodName, e);
        }
    }
}
