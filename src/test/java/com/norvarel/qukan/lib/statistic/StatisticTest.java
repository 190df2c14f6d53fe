package com.norvarel.qukan.lib.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvarel.qukan.lib.Modules;
import com.sylelix.lib.api.Urls;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    private final StubServer server;

    public StatisticTest() throws Exception {
        // One server per test instance, on a port the system picks.
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eventsArePostedAndStoredRowsGoOnlyAfterSuccess() throws Exception {
        Urls.saveBaseDomain("http://127.0.0.1:" + server.port() + "/");

        Modules.statistic().now().onEvent(1, 2, Collections.singletonMap("k", "now"));
        // now() posts at once and stores nothing, so no rows are expected after the event arrives.
        waitFor(() -> server.statistic.events.size() == 1);
        assertEquals(2, server.statistic.events.get(0).get("action").getAsInt());
        assertEquals(0, rows());

        // While the server refuses, a delayed event must stay stored after its failed post.
        server.statistic.refuse = true;
        Modules.statistic().delay().onEvent(17001, Collections.singletonMap("k", "later"));
        waitFor(() -> rows() == 1);
        Modules.statistic().delay().post();
        waitFor(() -> server.statistic.refused == 1);
        // Gives a wrongful delete time to happen after the refusal is seen, so the row count of 1
        // means something.
        Thread.sleep(200);
        assertEquals(1, rows());

        server.statistic.refuse = false;
        Modules.statistic().delay().post();
        waitFor(() -> server.statistic.events.size() == 2);
        JsonObject event = server.statistic.events.get(1);
        assertEquals(17001, event.get("cmd").getAsInt());
        assertEquals("later", event.get("k").getAsString());
        assertTrue(event.get("logId").getAsString().endsWith("|1"));
        waitFor(() -> rows() == 0);
    }

    /** Stored rows, read on the statistic database's own thread. */
    private static int rows() {
        return Single.fromCallable(() -> {
            List<NewReportEvent> rows = StatisticDatabaseManager.instance(RuntimeEnvironment.getApplication()).query(50);
            // A null result from query counts as zero rows.
            return rows == null ? 0 : rows.size();
        }).subscribeOn(EventConstants.DB_SCHEDULER).blockingGet();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries of 50 ms, about 10 s. The main looper is idled each time so posted
        // callbacks run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
