package com.ralvera.ime.background;

/**
 * Describes a rounded background: fill colour, border width and corner radius in pixels. The
 * border is drawn in the fill colour.
 */
public class BackgroundBuilder {
    int color;
    int strokeWidth;
    int cornerRadius;

    public BackgroundBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public BackgroundBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public BackgroundBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }
}
