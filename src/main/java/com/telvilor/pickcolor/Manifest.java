/*
 * Holds the custom permission name string as a compile-time constant.
 */
package com.telvilor.pickcolor;

public final class Manifest { 
  
    public static final class permission { 
            public static final String TT_PANGOLIN="com.telvilor.pickcolor.openadsdk.permission.TT_PANGOLIN";
    }
}
