package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @ClassName: ClassUtils
 * @Description: 使用反射机制调用sdk方法
 */
public class ClassUtils {

    /**
     * 调用非静态方法（不管传入的方法是否为静态，都可以使用这个先初始化实例对象，再调用方法，但效率较低）
     *
     * @param className      类名（含包名）
     * @param methodName     API名
     * @param parameter      参数
     * @param parameterTypes 参数类型
     * @return 返回值
     */
    public static Object invokeMethod(String className, String methodName, Object[] parameter, Class<?>... parameterTypes) {
        try {
            // Each call loads the class and creates a fresh instance through its no-arg
            // constructor, so no instance state carries over between calls. Every failure is
            // logged and ends in null, which looks the same as a method that returns null or is
            // void.
            Class<?> clazz = Class.forName(className);// 加载Class
            Object instance = clazz.newInstance();// 初始化实例对象
            // getDeclaredMethod finds only methods declared on this class itself, not inherited
            // ones, and parameterTypes must match the declared types exactly.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);// 获得该类的方法 并且指定该方法的参数类型
            return method.invoke(instance, parameter);// 调用方法
        } catch (ClassNotFoundException e) {
            PlatformLog.e(e);
        } catch (InstantiationException e) {
            PlatformLog.e(e);
        } catch (IllegalAccessException e) {
            PlatformLog.e(e);
        } catch (NoSuchMethodException e) {
            PlatformLog.e(e);
        } catch (InvocationTargetException e) {
            // This wraps whatever the invoked method threw, so the target is logged to show the
            // real cause.
            PlatformLog.e(e.getTargetException());
        }
        return null;
    }

    /**
     * 调用静态方法
     *
     * @param className      类名（含包名）
     * @param methodName     API名
     * @param parameter      参数
     * @param parameterTypes 参数类型
     * @return 返回值
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] parameter, Class<?>... parameterTypes) {
        Object result = null;
        try {
            // No instance is created here, so InstantiationException cannot occur, and invoke is
            // given a null receiver.
            Class<?> clazz = Class.forName(className);// 加载Class
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);// 获得该类的方法 并且指定该方法的参数类型
            result = method.invoke(null, parameter);// 调用方法
        } catch (ClassNotFoundException e) {
            PlatformLog.e(e);
        } catch (IllegalAccessException e) {
            PlatformLog.e(e);
        } catch (NoSuchMethodException e) {
            PlatformLog.e(e);
        } catch (InvocationTargetException e) {
            PlatformLog.e(e.getTargetException());
        }
        return result;
    }

}
