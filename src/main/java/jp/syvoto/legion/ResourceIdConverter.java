/*
 * Maps raw-resource entry names to their integer IDs by reflection over the app's generated R$raw
 * class. build fills the map once a Context is available, and get then looks up names. If the
 * class is missing, the map stays empty.
 */
package jp.syvoto.legion;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ResourceIdConverter {
    static ResourceIdConverter instance = new ResourceIdConverter();

    private ResourceIdConverter() {}

    public static ResourceIdConverter get() {
        return instance;
    }

    private HashMap<String, Integer> mapping = new HashMap<String, Integer>();

    public void build(Context context) throws Resources.NotFoundException, IllegalAccessException, IllegalArgumentException {
        Class<?> clazz;
        try {
            // The "$" selects the nested raw class inside the package's R class.
            clazz = Class.forName(context.getPackageName() + ".R$raw");

        } catch (ClassNotFoundException e) {
            return;
        }

        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                // getInt(null) is valid here because only static fields reach this point.
                int id = field.getInt(null);
                String name = context.getResources().getResourceEntryName(id);
                mapping.put(name, id);
            }

        }
    }

    public Integer get(String name) {
        // Returns null for an unknown name or before build has run.
        return mapping.get(name);
    }
}
