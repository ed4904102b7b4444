/*
 * Exposes one permission name string as a compile-time constant.
 */
package com.jaldanor.roboticdrones;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = ".permission.MAPS_RECEIVE";
    }
}
