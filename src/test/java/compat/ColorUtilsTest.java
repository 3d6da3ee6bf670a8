package compat;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;

import androidx.core.os.LocaleListCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colorResourceBecomesArgb() {
        assertEquals(Color.WHITE, ColorUtils.getColor(context, android.R.color.white));
        assertEquals(0xffcc0000, ColorUtils.getColor(context, android.R.color.holo_red_dark));
    }

    @Test
    public void stringAndPermission() {
        assertEquals("OK", ColorUtils.getString(context, android.R.string.ok));
        assertEquals(PackageManager.PERMISSION_DENIED,
                ColorUtils.checkSelfPermission(context, Manifest.permission.CAMERA));
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED,
                ColorUtils.checkSelfPermission(context, Manifest.permission.CAMERA));
    }

    @Test
    public void localeListHoldsTheOneLocale() {
        LocaleListCompat list = LocaleCompat.toLocaleList(new Locale("ug", "CN"));
        assertEquals(1, list.size());
        assertEquals(new Locale("ug", "CN"), list.get(0));
    }
}
