/*
 * Runs the translation-history DAO against the Room database, checking the insert order, usage
 * counts, trimming by creation time, updates, the LiveData list and the repository's asynchronous
 * insert. Every DAO call goes through off, which runs it on the single background thread and waits
 * for the result. LiveData results reach the test thread only when waitFor idles the main looper.
 * The database singleton is cleared before the test, so only this test's rows are counted.
 */
package com.ralvera.ime.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.ralvera.ime.data.dao.TranslateHistoryDao;
import com.ralvera.ime.data.database.TranslateDatabase;
import com.ralvera.ime.data.entity.TranslateHistory;
import com.ralvera.ime.data.repository.TranslateHistoryRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Translation history stored, listed, counted and trimmed through the Room DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslateHistoryDaoTest {
    /**
     * One thread, so DAO calls run in the order they are submitted, and off waits for each call
     * before the next one is sent.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /**
     * The database singleton outlives a Robolectric application in the same class loader (a screen
     * test may have stored history in it); it is dropped so this test starts as a new process.
     */
    @Before
    public void newProcess() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the singleton field is renamed, so the
        // setup fails and the test never runs against an old database.
        Field instance = TranslateDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The field is static, so the target object is null; the next getInstance call then builds
        // a new database.
        instance.set(null, null);
    }

    @Test
    public void storeListCountTrim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TranslateHistoryDao dao = TranslateDatabase.getInstance(app).translateHistoryDao();
        // Room refuses the main thread, which is the test's thread under Robolectric.
        Long first = off(() -> dao.insert(history("salam", 1000L)));
        Long second = off(() -> dao.insert(history("rehmet", 2000L)));
        off(() -> dao.insert(history("xosh", 3000L)));

        // The list comes newest first: created at 3000, 2000, 1000. So index 0 is "xosh", and
        // index 2 is the first insert, whose translated text history builds as "[zh] salam".
        List<TranslateHistory> all = off(dao::getAllTranslateHistorySync);
        assertEquals(3, all.size());
        assertEquals("xosh", all.get(0).getOriginalText());
        assertEquals(first, all.get(2).getId());
        assertEquals("[zh] salam", all.get(2).getTranslatedText());

        // Both increments hit the row created at 2000, which is index 1 in the list. The assertion
        // of 3 expects a new row to start with a usage count of 1.
        off(() -> { dao.incrementUsageCount(second); dao.incrementUsageCount(second); return null; });
        assertEquals(Integer.valueOf(3), off(dao::getAllTranslateHistorySync).get(1).getUsageCount());

        // The cutoff 2500 falls between the rows created at 2000 and 3000, so only the row created
        // at 3000 ("xosh") is left.
        off(() -> { dao.deleteOldHistory(2500L); return null; });
        all = off(dao::getAllTranslateHistorySync);
        assertEquals(1, all.size());
        assertEquals("xosh", all.get(0).getOriginalText());

        TranslateHistory row = all.get(0);
        row.setTranslatedText("[zh] xosh!");
        off(() -> { dao.update(row); return null; });
        assertEquals("[zh] xosh!", off(dao::getAllTranslateHistorySync).get(0).getTranslatedText());

        // The LiveData list follows the table.
        LiveData<List<TranslateHistory>> live = dao.getAllTranslateHistory();
        AtomicReference<List<TranslateHistory>> seen = new AtomicReference<>();
        // observeForever delivers on the main looper, so seen changes only while waitFor idles
        // that looper.
        live.observeForever(seen::set);
        waitFor(() -> seen.get() != null && seen.get().size() == 1);

        // Through the repository, as TranslateViewModel saves a result.
        TranslateHistoryRepository repository = new TranslateHistoryRepository(app);
        CountDownLatch saved = new CountDownLatch(1);
        AtomicReference<Long> id = new AtomicReference<>();
        // The callback gets the new row's id, and the latch lets the test thread wait for the
        // repository's background insert.
        repository.insert(history("yaxshi", 4000L), insertedId -> {
            id.set(insertedId);
            saved.countDown();
        });
        // The await result is not checked; if it times out, id is still null and assertNotNull
        // fails.
        saved.await(5, TimeUnit.SECONDS);
        assertNotNull(id.get());
        // The repository row is created at 4000, the newest, so once the LiveData list updates it
        // is at index 0 of two rows.
        waitFor(() -> seen.get().size() == 2 && seen.get().get(0).getId().equals(id.get()));

        TranslateHistory newest = off(dao::getAllTranslateHistorySync).get(0);
        off(() -> { dao.delete(newest); return null; });
        assertEquals(1, off(dao::getAllTranslateHistorySync).size());
        off(() -> { dao.deleteAll(); return null; });
        assertEquals(0, off(dao::getAllTranslateHistorySync).size());
    }

    private static TranslateHistory history(String text, long createdAt) {
        TranslateHistory h = new TranslateHistory("ug", "zh", text, "[zh] " + text, "");
        h.setCreatedAt(createdAt);
        return h;
    }

    private <T> T off(Callable<T> work) throws Exception {
        // The timeout turns a hung DAO call into a TimeoutException; an exception thrown by the
        // work comes back wrapped in an ExecutionException.
        return io.submit(work).get(10, TimeUnit.SECONDS);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds. Each round idles the main looper so LiveData and posted
        // callbacks run, then sleeps 5 ms to let background threads move on.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
