/*
 * If the vaid starts with "d0", clears the data stored through Path and returns true. Otherwise it
 * returns false and leaves Path untouched.
 */
package com.of.dfp.util;

import android.content.Context;

import com.of.dfp.uuid2.path.Path;

/**
 * 版本适配
 **/
public class VersionAdapter {

    public static boolean vaidVerCacheUpdate(Context ctx, String vaid){
        boolean result = false;
        try{
            // A null vaid, or one shorter than two characters, throws; the exception is caught and
            // the method returns false.
            if("d0".equals(vaid.substring(0,2))) {
                result = true;
                Path.clear(ctx);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
