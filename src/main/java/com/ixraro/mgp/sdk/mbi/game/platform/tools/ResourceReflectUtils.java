/*
 * Resolves Android resource ids by name at run time through reflection on a package's R inner
 * classes for id, drawable, layout, string and raw. All five lookups follow one pattern: load
 * packageName plus ".R$" plus the type, read the named static int field, and return -1 when the
 * class or field is absent or inaccessible. Callers must check for -1 before using the result.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.tools;

import java.lang.reflect.Field;

/**
 * Des：加载id工具类
 */

public class ResourceReflectUtils {

    /**
     * Looks up a field by name in the generated R$id class of packageName. Returns -1 if the class
     * or field is missing or not accessible; other exceptions propagate.
     */
    public static int getId(String packageName, String name){
        int id = -1;
        try {
            // The $ selects the nested class, so for packageName com.example this loads
            // com.example.R$id, the binary name of R.id.
            Class<?> clazz = Class.forName(packageName + ".R$id");
            Field field = clazz.getDeclaredField(name);
            // The field is static, so the object argument of getInt is ignored and the name string
            // only fills that parameter. A non-int field raises IllegalArgumentException.
            id = field.getInt(name);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        return id;
    }

    /**
     * Same lookup against R$drawable, returning -1 when the class or field is missing or
     * inaccessible. A null name makes getDeclaredField throw NullPointerException, which is not
     * caught.
     */
    public static int getDrawble(String packageName, String name){
        int drawable = -1;
        try {
            Class<?> clazz = Class.forName(packageName + ".R$drawable");
            Field field = clazz.getDeclaredField(name);
            drawable = field.getInt(name);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        return drawable;
    }

    /**
     * Same lookup against R$layout, with -1 as the not-found result.
     */
    public static int getLayout(String packageName, String name){
        int layout = -1;
        try {
            Class<?> clazz = Class.forName(packageName + ".R$layout");
            Field field = clazz.getDeclaredField(name);
            layout = field.getInt(name);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        return layout;
    }

    /**
     * Same lookup against R$string, with -1 as the not-found result.
     */
    public static int getString(String packageName, String name){
        int str = -1;

        try {
            Class<?> clazz = Class.forName(packageName + ".R$string");
            Field field = clazz.getDeclaredField(name);
            str = field.getInt(name);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return str;
    }

    /**
     * Same lookup against R$raw, with -1 as the not-found result.
     */
    public static int getRaw(String packageName, String name){
        int raw = -1;
        try {
            Class<?> clazz = Class.forName(packageName + ".R$raw");
            Field field = clazz.getDeclaredField(name);
            raw = field.getInt(name);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return raw;
    }
}
