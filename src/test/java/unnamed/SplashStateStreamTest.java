package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.FlowableSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.reactivestreams.Subscription;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash's wait: the start state of ModelHolder2's store reaches the screen delayed and on the main thread,
 * the migration's end (ResultObserver) reaches it the same way, and a disposed subscription gets nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStateStreamTest {

    static final class Recorder extends ChannelObserver<ChannelState> {
        final List<ChannelState> states = new CopyOnWriteArrayList<>();
        volatile Throwable error;
        volatile Thread thread;

        @Override
        public void onNext(ChannelState state) {
            thread = Thread.currentThread();
            states.add(state);
        }

        @Override
        public void onError(Throwable e) {
            thread = Thread.currentThread();
            error = e;
        }

        @Override
        public void onComplete() {
        }
    }

    /** Built as SplashViewActivity.onResume builds it, with a shorter delay. */
    private static Recorder subscribe(ModelHolder2 holder) {
        Recorder recorder = new Recorder();
        TimeoutOperator<ChannelState> delayed = new TimeoutOperator<>(holder.store, 500L, TimeUnit.MILLISECONDS,
                ApiConfig.scheduler, false);
        new ObserveOnOperator<>(delayed, Schedulers.mainThread(), false, Observable3.BUFFER_SIZE).subscribe(recorder);
        return recorder;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void statesArriveDelayedOnTheMainThreadUntilDisposed() throws Exception {
        ModelHolder2 holder = new ModelHolder2();
        Recorder recorder = subscribe(holder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.states.isEmpty());

        await(() -> recorder.states.size() == 1);
        assertEquals(new ChannelState(false, false), recorder.states.get(0));
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);

        new ResultObserver(holder).onComplete();
        await(() -> recorder.states.size() == 2);
        assertEquals(new ChannelState(false, true), recorder.states.get(1));

        DisposableHelper.dispose(recorder.upstream);
        assertTrue(recorder.isDisposed());
        holder.store.setState(new ChannelState(true, false));
        Thread.sleep(700L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recorder.states.size());
    }

    @Test
    public void aFailedMigrationReachesTheScreenAsAnError() throws Exception {
        ModelHolder2 holder = new ModelHolder2();
        Recorder recorder = subscribe(holder);
        await(() -> recorder.states.size() == 1);

        IllegalStateException failure = new IllegalStateException("migration failed");
        try {
            new ResultObserver(holder).onError(failure);
            fail();
        } catch (RuntimeException e) {
            assertSame(failure, e.getCause());
        }
        await(() -> recorder.error != null);
        assertSame(failure, recorder.error);
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        assertEquals(1, recorder.states.size());
    }

    @Test
    public void theMigrationsEndWhileTheSplashSubscribesIsTheStateItGets() throws Exception {
        ModelHolder2 holder = new ModelHolder2();
        List<ChannelState> states = new CopyOnWriteArrayList<>();
        AtomicReference<Subscription> subscription = new AtomicReference<>();
        CountDownLatch subscribed = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        Thread splash = new Thread(() -> holder.store.subscribe(new FlowableSubscriber<ChannelState>() {
            @Override
            public void onSubscribe(Subscription s) {
                subscription.set(s);
                subscribed.countDown();
                try {
                    held.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onNext(ChannelState state) {
                states.add(state);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));
        splash.start();
        subscribed.await();
        // Holding the subscription keeps the splash's thread from handing over the start state until the end is set.
        synchronized (subscription.get()) {
            held.countDown();
            while (!holder.store.subscribers.contains(subscription.get())) {
                Thread.yield();
            }
            new ResultObserver(holder).onComplete();
        }
        splash.join();
        subscription.get().request(1);

        assertEquals(List.of(new ChannelState(false, true)), states);
    }
}
