/*
 * Exposes the app's single custom permission name as a string constant.
 */
package com.calvador.findastarbucks;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.calvador.findastarbucks.permission.MAPS_RECEIVE";
    }
}
