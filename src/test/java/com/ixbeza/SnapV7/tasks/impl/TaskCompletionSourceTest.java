/*
 * Checks that a TaskCompletionSource's one outcome reaches the listeners for that outcome and the
 * tasks chained onto it. The listen helper registers one listener of each kind on the INTERNAL
 * executor, and each listener appends a tag to the shared seen list. Each test then compares seen
 * against the exact sequence of tags it expects. The tests cover a result, a failure, a
 * cancellation, a continuation that returns null, and CountingTaskListener's combined outcome.
 */
package com.ixbeza.SnapV7.tasks.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

/** A source's outcome reaches the listeners that outcome concerns, and the continuations. */
public class TaskCompletionSourceTest {
    /**
     * JUnit 4 builds a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> seen = new ArrayList<>();

    private <T> Task<T> listen(Task<T> task) {
        // The add methods return the task, which lets the four registrations chain; the assertions
        // expect the outcome's own tag before "complete".
        task.addOnSuccessListener(TaskExecutors.INTERNAL, r -> seen.add("success " + r))
                .addOnFailureListener(TaskExecutors.INTERNAL, e -> seen.add("failure " + e.getMessage()))
                .addOnCanceledListener(TaskExecutors.INTERNAL, () -> seen.add("canceled"))
                .addOnCompleteListener(TaskExecutors.INTERNAL, t -> seen.add("complete"));
        return task;
    }

    @Test
    public void resultReachesSuccessCompleteAndContinuations() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        Task<Integer> task = listen(source.getTask());
        Task<String> mapped = task.continueWith(TaskExecutors.INTERNAL, t -> "n" + t.getResult());
        Task<Integer> chained = task.continueWithTask(TaskExecutors.INTERNAL, t -> {
            TaskCompletionSource<Integer> next = new TaskCompletionSource<>();
            next.setResult(t.getResult() * 2);
            return next.getTask();
        });
        // The result is set first, so the later setException must change nothing: seen gets no
        // "failure late" and mapped stays "n21".
        source.setResult(21);
        source.setException(new Exception("late"));

        assertEquals(List.of("success 21", "complete"), seen);
        assertEquals("n21", mapped.getResult());
        // The chained task takes the result of the task its continuation returned: 21 * 2 = 42.
        assertEquals(Integer.valueOf(42), chained.getResult());
        // A listener added after completion is told at once.
        listen(task);
        // Indexes 0 and 1 hold the first round of tags, so the new success listener's tag is
        // expected at index 2.
        assertEquals("success 21", seen.get(2));
    }

    @Test
    public void failureReachesFailureListenerAndContinuationSeesOriginalException() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        Exception boom = new Exception("boom");
        // The source fails before listen runs, so this also checks that late listeners are told on
        // the failure path.
        source.setException(boom);
        listen(source.getTask());
        // getResult on the failed task throws ContinuationException; the relay unwraps it.
        Task<Integer> next = source.getTask().continueWith(TaskExecutors.INTERNAL, t -> t.getResult() + 1);

        assertEquals(List.of("failure boom", "complete"), seen);
        // assertSame checks identity: the continuation's exception is boom itself, not a copy or a
        // new wrapper.
        assertSame(boom, next.getException());
    }

    @Test
    public void cancelReachesCanceledListenerAndSkipsContinuation() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        listen(source.getTask());
        Task<Integer> next = source.getTask().continueWith(TaskExecutors.INTERNAL, t -> {
            seen.add("continuation ran");
            return 1;
        });
        // Cancelling after the continuation is attached; seen must not gain "continuation ran",
        // since the continuation's body is skipped.
        source.setCanceled();

        assertEquals(List.of("canceled", "complete"), seen);
        assertTrue(next.isCanceled());
    }

    @Test
    public void continuationReturningNullTaskFailsTheChain() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // The continuation returns null instead of a task, and the test expects this to fail next
        // rather than to throw from setResult.
        Task<Integer> next = source.getTask().continueWithTask(TaskExecutors.INTERNAL, t -> null);
        source.setResult(1);

        assertTrue(next.getException() instanceof NullPointerException);
    }

    @Test
    public void countingListenerReportsFailureOverCancellationOnceAllReport() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // Expects three reports; after two of them (a cancel and a failure), the source must still
        // be pending.
        CountingTaskListener counting = new CountingTaskListener(3, source);
        counting.onCanceled();
        counting.onFailure(new Exception("x"));
        assertNull(source.getTask().getException());
        // The third report, a success, completes the source, and a failure wins over the earlier
        // cancel.
        counting.onSuccess(null);

        Exception e = source.getTask().getException();
        assertTrue(e instanceof ExecutionException);
        // Only failures are counted in the message: one failure among three reports gives "1 out
        // of 3".
        assertEquals("1 out of 3 underlying tasks failed", e.getMessage());
        // The cause is the exception that was passed to onFailure.
        assertEquals("x", e.getCause().getMessage());
    }
}
