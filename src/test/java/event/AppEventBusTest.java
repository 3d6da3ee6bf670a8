package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class AppEventBusTest {

    private final Object ownerA = new Object();
    private final Object ownerB = new Object();

    @After
    public void tearDown() {
        AppEventBus.getInstance().unregister(ownerA);
        AppEventBus.getInstance().unregister(ownerB);
    }

    @Test
    public void postReachesEverySubscriberOfTheType() {
        List<String> seen = new ArrayList<>();
        AppEventBus bus = AppEventBus.getInstance();
        bus.register(ownerA, LoginStateEvent.class, e -> seen.add("a" + e.loggedIn));
        bus.register(ownerB, LoginStateEvent.class, e -> seen.add("b" + e.loggedIn));
        bus.register(ownerB, MenuEvent.class, e -> seen.add("menu" + e.index));

        bus.post(new LoginStateEvent(true));
        assertEquals(List.of("atrue", "btrue"), seen);

        seen.clear();
        bus.post(new MenuEvent(2));
        assertEquals(List.of("menu2"), seen);
    }

    @Test
    public void unregisteredOwnerGetsNothing() {
        List<String> seen = new ArrayList<>();
        AppEventBus bus = AppEventBus.getInstance();
        bus.register(ownerA, LoginStateEvent.class, e -> seen.add("a"));
        bus.register(ownerA, MenuEvent.class, e -> seen.add("a-menu"));
        bus.register(ownerB, LoginStateEvent.class, e -> seen.add("b"));

        bus.unregister(ownerA);
        bus.post(new LoginStateEvent(false));
        bus.post(new MenuEvent(0));
        assertEquals(List.of("b"), seen);

        bus.unregister(ownerB);
        seen.clear();
        bus.post(new LoginStateEvent(true));
        assertTrue(seen.isEmpty());
    }
}
