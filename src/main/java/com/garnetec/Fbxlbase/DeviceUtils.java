package com.garnetec.Fbxlbase;

import android.content.Context;

public class DeviceUtils {

    /**
     * Returns whatever c.d.a.a.g.b gives for this context, without caching it here.
     */
    public static String getDeviceId(Context context) {
        return c.d.a.a.g.b(context);
    }



}
