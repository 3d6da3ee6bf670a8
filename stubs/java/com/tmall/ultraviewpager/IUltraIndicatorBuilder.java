// Stand-in for UltraViewPager (com.tmall.ultraviewpager), not served by the registry: the settings
// of the page indicator dots.
package com.tmall.ultraviewpager;

public interface IUltraIndicatorBuilder {

    IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation);

    IUltraIndicatorBuilder setFocusColor(int color);

    IUltraIndicatorBuilder setNormalColor(int color);

    IUltraIndicatorBuilder setRadius(int radius);

    IUltraIndicatorBuilder setGravity(int gravity);

    IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom);

    IUltraIndicatorBuilder setIndicatorPadding(int padding);

    void build();
}
