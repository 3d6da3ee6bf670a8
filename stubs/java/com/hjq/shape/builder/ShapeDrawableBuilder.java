// Stand-in for ShapeView's ShapeDrawableBuilder (com.hjq.shape, getActivity/ShapeView): the
// background of a Shape* view (solid or two-colour gradient fill, stroke, corners), read from the
// view's shape_* attributes and changed through the setters, then put on with intoBackground().
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class ShapeDrawableBuilder {

    private final View view;
    private int shape;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private int solidColor;
    private Integer solidPressedColor;
    private int[] solidGradientColors;
    private int strokeColor;
    private int strokeWidth;

    /** The shape_* attributes, looked up by name in the app's resources (the library has no R here). */
    private static final String[] ATTR_NAMES = {"shape_type", "shape_radius", "shape_topLeftRadius",
            "shape_topRightRadius", "shape_bottomLeftRadius", "shape_bottomRightRadius", "shape_solidColor",
            "shape_solidPressedColor", "shape_solidGradientStartColor", "shape_solidGradientEndColor",
            "shape_strokeColor", "shape_strokeWidth"};

    private static int[] attrIds;
    private static int[] sortedIds;

    /** Index of the named attribute in the TypedArray read with the sorted ids. */
    private static int index(String name) {
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            if (ATTR_NAMES[i].equals(name)) {
                return Arrays.binarySearch(sortedIds, attrIds[i]);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        this.view = view;
        Context context = view.getContext();
        if (attrIds == null) {
            int[] ids = new int[ATTR_NAMES.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
            }
            int[] sorted = ids.clone();
            Arrays.sort(sorted);
            attrIds = ids;
            sortedIds = sorted;
        }
        // Only the twelve attributes named above are read, so other ShapeView attributes, such as
        // the shadow ones, have no effect in this stub, while ShapeView draws them.
        TypedArray array = context.obtainStyledAttributes(attrs, sortedIds);
        shape = array.getInt(index("shape_type"), GradientDrawable.RECTANGLE);
        float radius = array.getDimension(index("shape_radius"), 0);
        topLeftRadius = array.getDimension(index("shape_topLeftRadius"), radius);
        topRightRadius = array.getDimension(index("shape_topRightRadius"), radius);
        bottomLeftRadius = array.getDimension(index("shape_bottomLeftRadius"), radius);
        bottomRightRadius = array.getDimension(index("shape_bottomRightRadius"), radius);
        solidColor = array.getColor(index("shape_solidColor"), 0);
        if (array.hasValue(index("shape_solidPressedColor"))) {
            solidPressedColor = array.getColor(index("shape_solidPressedColor"), 0);
        }
        if (array.hasValue(index("shape_solidGradientStartColor"))
                && array.hasValue(index("shape_solidGradientEndColor"))) {
            solidGradientColors = new int[]{
                    array.getColor(index("shape_solidGradientStartColor"), 0),
                    array.getColor(index("shape_solidGradientEndColor"), 0)};
        }
        strokeColor = array.getColor(index("shape_strokeColor"), 0);
        strokeWidth = array.getDimensionPixelSize(index("shape_strokeWidth"), 0);
        array.recycle();
    }

    /** Whether the layout gave the view a shape background at all. */
    public boolean isSet() {
        return solidColor != 0 || solidGradientColors != null || strokeColor != 0 || solidPressedColor != null;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        solidGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        solidGradientColors = new int[]{startColor, endColor};
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
        return this;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    private GradientDrawable buildShape(Integer color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (color == null && solidGradientColors != null) {
            drawable.setOrientation(view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(solidGradientColors);
        } else {
            drawable.setColor(color != null ? color : solidColor);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        return drawable;
    }

    /**
     * Only the pressed state gets its own drawable here; ShapeView also builds disabled, focused
     * and selected states from their own shape_solid* and shape_stroke* colour attributes.
     */
    public Drawable buildBackgroundDrawable() {
        if (solidPressedColor == null) {
            return buildShape(null);
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, buildShape(solidPressedColor));
        states.addState(new int[]{}, buildShape(null));
        return states;
    }

    public void intoBackground() {
        view.setBackground(buildBackgroundDrawable());
    }
}
