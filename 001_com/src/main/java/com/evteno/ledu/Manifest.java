/*
 * Holds this package's custom permission names as string constants for code that checks or
 * requests them.
 */
package com.evteno.ledu;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.evteno.ledu.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.evteno.ledu.permission.PROCESS_PUSH_MSG";
        public static final String ledu = "getui.permission.GetuiService.com.evteno.ledu";  
    }
}
