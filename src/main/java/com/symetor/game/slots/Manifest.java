/*
 * Holds the app's custom C2D_MESSAGE permission name.
 */
package com.symetor.game.slots;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.symetor.game.slots.permission.C2D_MESSAGE";
    }
}
