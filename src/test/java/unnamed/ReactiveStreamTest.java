package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Streams built from the project's sources and operators deliver, map, fail and are disposed. */
public class ReactiveStreamTest {

    static class Recorder<T> implements FlowableSubscriber<T> {
        final List<T> values = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        int completions;
        Resettable upstream;
        boolean resetOnSubscribe;

        @Override
        public void onSubscribe(Resettable d) {
            upstream = d;
            if (resetOnSubscribe) {
                d.reset();
            }
        }

        @Override
        public void onNext(T t) {
            values.add(t);
        }

        @Override
        public void onError(Throwable e) {
            errors.add(e);
        }

        @Override
        public void onComplete() {
            completions++;
        }
    }

    @Test
    public void callableValueIsMappedAndDelivered() {
        List<Object> received = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();

        Resettable subscription = new DeferredCallable<>(() -> 21).map(v -> v * 2)
                .subscribe(received::add, errors::add);

        assertEquals(1, received.size());
        assertEquals(42, received.get(0));
        assertTrue(errors.isEmpty());
        // CallbackObserver reports a terminated subscription as no longer active.
        assertTrue(subscription.isActive());
    }

    @Test
    public void flatMapDeliversTheValuesOfEveryMappedSource() {
        Recorder<String> recorder = new Recorder<>();

        new DeferredCallable<>(() -> 3).flatMap(v -> new DeferredCallable<>(() -> "n" + v)).subscribe(recorder);

        assertEquals(1, recorder.values.size());
        assertEquals("n3", recorder.values.get(0));
        assertEquals(1, recorder.completions);
    }

    @Test
    public void subjectValuesPassThroughFilterAndLateSubscriberGetsTheReplay() {
        Subject<Integer> subject = new Subject<>();
        Recorder<Integer> early = new Recorder<>();
        subject.filter(v -> v % 2 == 0).subscribe(early);

        for (int i = 1; i <= 4; i++) {
            subject.onNext(i);
        }
        subject.onComplete();
        Recorder<Integer> late = new Recorder<>();
        subject.subscribe(late);

        assertEquals(List.of(2, 4), early.values);
        assertEquals(1, early.completions);
        assertEquals(List.of(1, 2, 3, 4), late.values);
        assertEquals(1, late.completions);
    }

    @Test
    public void subjectValuesAndEndDuringALateSubscribersReplayFollowItOnce() {
        Subject<Integer> subject = new Subject<>();
        subject.onNext(1);
        subject.onNext(2);
        Recorder<Integer> late = new Recorder<Integer>() {
            @Override
            public void onNext(Integer t) {
                super.onNext(t);
                if (t == 1) {
                    subject.onNext(3);
                    subject.onComplete();
                }
            }
        };
        subject.subscribe(late);

        assertEquals(List.of(1, 2, 3), late.values);
        assertEquals(1, late.completions);
    }

    @Test
    public void failingMapperAndFailingSourceEndWithTheError() {
        IOException failure = new IOException("offline");
        Recorder<Object> mapped = new Recorder<>();
        new DeferredCallable<>(() -> 1).map(v -> {
            throw failure;
        }).subscribe(mapped);

        Recorder<Object> error = new Recorder<>();
        new ErrorFlowable<>(() -> failure).subscribe(error);

        for (Recorder<Object> r : List.of(mapped, error)) {
            assertTrue(r.values.isEmpty());
            assertEquals(1, r.errors.size());
            assertSame(failure, r.errors.get(0));
            assertEquals(0, r.completions);
        }
    }

    @Test
    public void disposedOnSubscribeNeverRunsTheCallable() {
        AtomicInteger calls = new AtomicInteger();
        Recorder<Integer> recorder = new Recorder<>();
        recorder.resetOnSubscribe = true;

        new DeferredCallable<>(calls::incrementAndGet).subscribe(recorder);

        assertEquals(0, calls.get());
        assertTrue(recorder.values.isEmpty());
        assertEquals(0, recorder.completions);
        assertFalse(recorder.upstream == null);
    }

    @Test
    public void anErrorThatIsNotDelayedIsTheLastSignalOfADelayedSource() throws Exception {
        IOException failure = new IOException("offline");
        Subject<Integer> subject = new Subject<>();
        Recorder<Integer> recorder = new Recorder<>();
        new DelayedSource<>(subject, 200L, TimeUnit.MILLISECONDS, ApiConfig.scheduler, false).subscribe(recorder);

        subject.onNext(1);
        subject.onError(failure);
        CountDownLatch later = new CountDownLatch(1);
        ApiConfig.scheduler.scheduleDelayed(later::countDown, 500L, TimeUnit.MILLISECONDS);
        assertTrue(later.await(5L, TimeUnit.SECONDS));

        assertEquals(List.of(failure), recorder.errors);
        assertTrue(recorder.values.isEmpty());
    }

    @Test
    public void aStreamDeliveredOnANewThreadReleasesThatThreadOnceItEnds() throws Exception {
        Thread[] delivering = new Thread[1];
        CountDownLatch ended = new CountDownLatch(1);
        new DeferredCallable<>(() -> 1).observeOn(new NewThreadScheduler()).subscribe(v -> { }, e -> { }, () -> {
            delivering[0] = Thread.currentThread();
            ended.countDown();
        }, d -> { });

        assertTrue(ended.await(5L, TimeUnit.SECONDS));
        delivering[0].join(5000L);
        assertFalse(delivering[0].isAlive());
    }
}
