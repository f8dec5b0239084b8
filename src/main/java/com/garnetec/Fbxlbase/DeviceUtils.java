package com.garnetec.Fbxlbase;

import android.content.Context;

public class DeviceUtils {

    /**
     * Returns the channel that c.d.a.a.g.b gives for this context, without caching it here.
     */
    public static String getChannel(Context context) {
        return c.d.a.a.g.b(context);
    }



}
