/*
 * Finds a declared method by name and parameter types on an object's class or its superclasses,
 * stopping before Object.
 */
package jsy.mk.util;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public final class ReflectionUtils {
    /**
     * 循环向上转型, 获取对象的 DeclaredMethod
     */
    public static Method getDeclaredMethod(Object object, String methodName,
                                           Class<?>... parameterTypes) {
        Method method = null;

        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz
                .getSuperclass()) {
            try {
                // A NoSuchMethodException here just moves the search up to the superclass. Methods
                // declared only on Object are never found, and null is returned.
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                // 这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                // 如果这里的异常打印或者往外抛，则就不会执行clazz =
                // clazz.getSuperclass(),最后就不会进入到父类中了
            }
        }

        return null;
    }
}
