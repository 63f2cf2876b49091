package com.sytevan;

public final class Manifest {
    public static final class permission {
        /**
         * Must match the permission name declared in AndroidManifest.xml.
         */
        public static final String C2D_MESSAGE = "com.sytevan.permission.C2D_MESSAGE";
    }
}
