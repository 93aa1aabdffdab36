package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bus delivers each event on the thread its subscriber method asks for, and only while registered. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Event {
    }

    static class SubEvent extends Event {
    }

    static class Receiver {
        final List<Thread> ui = new CopyOnWriteArrayList<>();
        final List<Thread> dispatcher = new CopyOnWriteArrayList<>();
        final List<Thread> registered = new CopyOnWriteArrayList<>();
        final List<Thread> background = new CopyOnWriteArrayList<>();
        final CountDownLatch backgroundDone = new CountDownLatch(1);

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.UI)
        public void onUi(Event e) {
            ui.add(Thread.currentThread());
        }

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.DISPATCHER)
        public void onDispatcher(Event e) {
            dispatcher.add(Thread.currentThread());
        }

        @Dispatch
        public void onRegistered(Event e) {
            registered.add(Thread.currentThread());
        }

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.BACKGROUND)
        public void onBackground(Event e) {
            background.add(Thread.currentThread());
            backgroundDone.countDown();
        }
    }

    static class Orphans {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.DISPATCHER)
        public void onNoSubscriber(NoSubscriberEvent e) {
            events.add(e.event);
        }
    }

    private static void drain(EventBus bus) {
        shadowOf(bus.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversOnTheThreadModeEachMethodAsks() throws Exception {
        EventBus bus = new EventBus();
        HandlerThread owner = new HandlerThread("owner");
        owner.start();
        Receiver receiver = new Receiver();
        // AS_REGISTERED delivers on the looper of the thread that registered.
        new Handler(owner.getLooper()).post(() -> bus.register(receiver));
        shadowOf(owner.getLooper()).idle();

        bus.post(new SubEvent());
        shadowOf(bus.handler.getLooper()).idle();
        assertEquals("UI delivery waits for the main looper", 0, receiver.ui.size());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(owner.getLooper()).idle();
        assertTrue(receiver.backgroundDone.await(5, TimeUnit.SECONDS));

        assertEquals(1, receiver.ui.size());
        assertSame(Looper.getMainLooper().getThread(), receiver.ui.get(0));
        assertEquals(1, receiver.dispatcher.size());
        assertSame(bus.handler.getLooper().getThread(), receiver.dispatcher.get(0));
        assertEquals(1, receiver.registered.size());
        assertSame(owner, receiver.registered.get(0));
        assertEquals(1, receiver.background.size());
        assertNotSame(Looper.getMainLooper().getThread(), receiver.background.get(0));
        assertNotSame(bus.handler.getLooper().getThread(), receiver.background.get(0));
        owner.quit();
    }

    @Test
    public void unregisteredSubscriberReceivesNothing() {
        EventBus bus = new EventBus();
        Receiver gone = new Receiver();
        bus.register(gone);
        bus.unregister(gone);
        Receiver late = new Receiver();
        bus.register(late);

        bus.post(new Event());
        shadowOf(bus.handler.getLooper()).idle();
        // Unregistered while its UI delivery is still queued.
        bus.unregister(late);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, gone.dispatcher.size() + gone.ui.size() + gone.registered.size());
        assertEquals(1, late.dispatcher.size());
        assertEquals(0, late.ui.size());
    }

    @Test
    public void eventWithoutSubscriberComesAsNoSubscriberEvent() {
        EventBus bus = new EventBus();
        Orphans orphans = new Orphans();
        bus.register(orphans);
        Event event = new Event();

        bus.post(event);
        drain(bus);

        assertEquals(1, orphans.events.size());
        assertSame(event, orphans.events.get(0));
    }
}
