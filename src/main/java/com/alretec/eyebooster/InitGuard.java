/*
 * initOnce sets a static flag under the class lock, so only the first call changes state.
 */
package com.alretec.eyebooster;

import android.content.Context;

class InitGuard {

    private static boolean initialized;

    synchronized static public void initOnce(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
    }

}
