/*
 * Exposes a custom permission name as a compile-time string constant.
 */
package com.valteren.newchat;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String JPUSH_MESSAGE = "cn.tjise.skysoft.permission.JPUSH_MESSAGE";
    }
}
