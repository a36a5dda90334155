/*
 * Holds the custom C2D messaging permission name as a string constant.
 */
package com.ralvenia.idgq50.idg_chinese_v2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.infiniti.me2.idg.permission.C2D_MESSAGE";
    }
}
