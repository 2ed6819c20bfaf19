/*
 * Holds custom permission names as string constants in a nested permission class, so code can
 * refer to each name without repeating its literal.
 */
package com.torlaria.teldalio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torlaria.teldalio.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.torlaria.teldalio.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.torlaria.teldalio.permission.MIPUSH_RECEIVE";
        public static final String teldalio = "getui.permission.GetuiService.com.torlaria.teldalio";
    }
}
