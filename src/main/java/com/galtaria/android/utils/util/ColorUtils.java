package com.galtaria.android.utils.util;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

/**
 * 颜色辅助类
 */
public class ColorUtils {
    /**
     * 获取某种颜色
     *
     * @param id 资源id
     * @return 颜色
     */
    public static int getColor(Context context, @ColorRes int id) {
        return ResourcesCompat.getColor(context.getResources(), id, null);
    }


    /**
     * 构建rgb颜色
     *
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @return r,g,b对应颜色
     */
    public static int rgb(int r, int g, int b) {
        return Color.rgb(clampChannel(r), clampChannel(g), clampChannel(b));
    }

    /**
     * Keeps a channel in 0..255, e.g. -5 becomes 0 and 300 becomes 255, so Color.rgb and
     * Color.argb always get in-range values.
     */
    private static int clampChannel(int value) {
        if (value < 0) {
            value = 0;
        }

        if (value > 255) {
            value = 255;
        }
        return value;
    }

    /**
     * 构建rgb颜色
     *
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @return r,g,b对应颜色
     */
    public static int rgb(String r, String g, String b) {
        // A null or non-numeric component makes the whole result 0, which as a colour int is fully
        // transparent black.
        try {
            return rgb(Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 构建argb颜色
     *
     * @param a 透明度分量
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @return a,r,g,b对应颜色
     */
    public static int argb(int a, int r, int g, int b) {
        return Color.argb(clampChannel(a), clampChannel(r), clampChannel(g), clampChannel(b));
    }

    /**
     * 构建argb颜色
     *
     * @param a 透明度分量
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @return a,r,g,b对应颜色
     */
    public static int argb(String a, String r, String g, String b) {
        try {
            return argb(Integer.parseInt(a), Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 透明度的百分数构建透明度的16进制
     *
     * @param alphaPercent 透明的百分数
     * @return 16进制的透明色
     */
    public static String alphaPercent2Hex(int alphaPercent) {

        // Percent is clamped to 0..100 before scaling.
        if (alphaPercent < 0) {
            alphaPercent = 0;
        }

        if (alphaPercent > 100) {
            alphaPercent = 100;
        }

        // Scales 0..100 to 0..255 and rounds, e.g. 50 gives 127.5, which rounds to 128 and prints
        // as "80".
        alphaPercent = Math.round(alphaPercent * 255 * 1.0f / 100);

        String hex = Integer.toHexString(alphaPercent);

        // Pads to two lowercase hex digits, e.g. 5 gives 12.75, which rounds to 13, so "d" becomes
        // "0d".
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }


    /**
     * 解析 string 为颜色
     */
    public static int parseColor(String colorStr) {
        try {
            // Any exception from parsing, including a null or unknown colour string, returns 0
            // instead of propagating.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
