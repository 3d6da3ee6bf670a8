package app.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** xhdpi: density 2, font scale 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DimenUtilsTest {

    private static final int MISSING_DIMEN = 0x7f0effff;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dpSpPxConversions() {
        assertEquals(20, DimenUtils.dpToPx(context, 10f));
        assertEquals(3, DimenUtils.dp2px(context, 1.4f));
        assertEquals(15f, DimenUtils.pxToDp(context, 30f), 0.001f);
        assertEquals(32, DimenUtils.spToPx(context, 16f));
        assertEquals(32, DimenUtils.toPixelSize(context, 16f));
    }

    @Test
    public void dimenResourceAndFallback() {
        // app_icon_size is 48dp
        assertEquals(96, DimenUtils.getDimensionPixelSize(context, android.R.dimen.app_icon_size, 10));
        assertEquals(96f, DimenUtils.getDimension(context, android.R.dimen.app_icon_size, 10), 0.001f);
        assertEquals(48f, DimenUtils.getDimenValue(context, android.R.dimen.app_icon_size, 10), 0.001f);
        assertEquals(64, DimenUtils.getDimen(context, MISSING_DIMEN, 32));
        assertEquals(32f, DimenUtils.getDimenValue(context, MISSING_DIMEN, 32), 0.001f);
    }

    @Test
    public void screenSize() {
        assertEquals(720, DisplayUtil.getScreenWidth(context));
        assertEquals(1280, DisplayUtil.getScreenHeight(context));
    }
}
