package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @Before
    public void setUp() {
        ShadowLog.reset();
    }

    @After
    public void tearDown() {
        Logger.setLevel(Log.VERBOSE);
    }

    @Test
    public void messagesBelowLevelAreDropped() {
        Logger.setLevel(Log.INFO);
        Logger.d("debug");
        Logger.tag("T").v("verbose");
        Logger.info("info");
        Logger.tag("T").warn("warn");
        Logger.e("T", "error");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(3, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("info", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals("T", logs.get(1).tag);
        assertEquals(Log.ERROR, logs.get(2).type);
    }

    @Test
    public void maxValueSilencesAndMinValueEnablesEverything() {
        Logger.setLevel(Integer.MAX_VALUE);
        Logger.error("error");
        AppLogger.tag("T").warn("warn");
        assertTrue(ShadowLog.getLogs().isEmpty());

        Logger.setLevel(Integer.MIN_VALUE);
        Logger.tag("T").v("verbose");
        assertEquals(1, ShadowLog.getLogs().size());
        assertEquals(Log.VERBOSE, ShadowLog.getLogs().get(0).type);
    }

    @Test
    public void throwableIsAppended() {
        Logger.withTag("T").error("failed", new IllegalStateException("boom"));
        ShadowLog.LogItem item = ShadowLog.getLogs().get(0);
        assertTrue(item.msg.startsWith("failed\n"));
        assertTrue(item.msg.contains("boom"));
    }
}
