/*
 * Looks up Android resource ids by name through reflection on a package's generated R inner
 * classes, with one method per resource kind: id, layout and drawable. Each builds the nested
 * class name, reads the named int field, and maps a missing class, a missing field or blocked
 * access to -1.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import java.lang.reflect.Field;

/**
 * 获取资源ID值<br>
 */
public class ResourceReflectUtils {
    /**
     * 获取id
     *
     * @param packageName
     *         包名
     * @param name
     *         资源名
     * @return 成功返回id大于0，错误返回-1
     */
    public static int getId(String packageName, String name) {
        int id;
        try {
            // Nested classes load by their binary name, so package "com.demo" gives
            // "com.demo.R$id". The R fields are static, so the object handed to getInt below is
            // not used.
            Class<?> clazz = Class.forName(packageName + ".R$id");
            //将R.java的结构看成一个类文件，Field看成其变量,然后得到id变量,由于一个id就是一个变量的属性
            Field field = clazz.getDeclaredField(name);
            //调用变量的getInt返回int值
            id = field.getInt(name);
        } catch (ClassNotFoundException e) {
            // All three failures share -1, so a caller cannot tell which step failed.
            id = -1;
        } catch (NoSuchFieldException e) {
            id = -1;
        } catch (IllegalAccessException e) {
            id = -1;
        }
        return id;
    }

    /**
     * 获取layout资源ID
     *
     * @param packageName
     *         包名
     * @param name
     *         资源名
     * @return 成功返回id大于0，错误返回-1
     */
    public static int getLayout(String packageName, String name) {
        int id;
        try {
            // Same lookup against R$layout, for layout file names.
            Class<?> clazz = Class.forName(packageName + ".R$layout");
            //将R.java的结构看成一个类文件，Field看成其变量,然后得到id变量,由于一个id就是一个变量的属性
            Field field = clazz.getDeclaredField(name);
            //调用变量的getInt返回int值
            id = field.getInt(name);
        } catch (IllegalAccessException e) {
            id = -1;
        } catch (ClassNotFoundException e) {
            id = -1;
        } catch (NoSuchFieldException e) {
            id = -1;
        }
        return id;
    }

    /**
     * 获取 图片、动画等
     *
     * @param packageName
     *         包名
     * @param name
     *         资源名
     * @return 成功返回id大于0，错误返回-1
     */
    public static int getDrawable(String packageName, String name) {
        int id;
        try {
            // Same lookup against R$drawable.
            Class<?> clazz = Class.forName(packageName + ".R$drawable");
            //将R.java的结构看成一个类文件，Field看成其变量,然后得到id变量,由于一个id就是一个变量的属性
            Field field = clazz.getDeclaredField(name);
            //调用变量的getInt返回int值
            id = field.getInt(name);
        } catch (ClassNotFoundException e) {
            id = -1;
        } catch (NoSuchFieldException e) {
            id = -1;
        } catch (IllegalAccessException e) {
            id = -1;
        }
        return id;
    }

}
