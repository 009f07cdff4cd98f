package com.obvanix.sdk.channel.platform.tools;

/**
 * Public methods found by class name and parameter types, and called by reflection.
 */
public class ClassUtils {

    /**
     * True when the named class has a public method of that name and parameter types.
     */
    public static boolean findMethod(String className, String methodName, Object[] args, Class<?>... parameterTypes) {
        try {
            Class.forName(className).getMethod(methodName, parameterTypes);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            PlatformLog.d(className + " has no " + methodName + ": " + e);
            return false;
        }
    }

    /**
     * Calls the method on target and returns its result; a failure is logged and gives null.
     */
    public static Object invokeMethodOnExistObject(Object target, String className, String methodName, Object[] args, Class<?>... parameterTypes) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes).invoke(target, args);
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }
}
