/*
 * Exposes one permission name string as a constant under Manifest.permission.
 */
package com.ixraro.mgp.sdk.mbi.platform.base;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixraro.mgp.sdk.mbi.platform.base.permission.C2D_MESSAGE";
    }
}
