// Stand-in for SimpleRatingBar's ScaleRatingBar (com.willy.ratingbar), not served by the registry: the
// platform RatingBar, which draws the stars for setRating.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ScaleRatingBar extends RatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
