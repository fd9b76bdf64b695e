/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.tellatra.agentprice;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tellatra.agentprice.permission.C2D_MESSAGE";
    }
}
