/*
 * Turns a BackgroundBuilder into a GradientDrawable and sets it as the view's background: filled,
 * rounded, and with a border in the same colour only when the stroke width is above zero.
 */
package com.ralvera.ime.background;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives views the backgrounds BackgroundBuilder describes.
 */
public class BackgroundUtil {

    public static void apply(BackgroundBuilder builder, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(builder.color);
        drawable.setCornerRadius(builder.cornerRadius);
        if (builder.strokeWidth > 0) {
            drawable.setStroke(builder.strokeWidth, builder.color);
        }
        view.setBackground(drawable);
    }
}
