// Stand-in for LitePal: runs database tasks one after another on a background thread (in the order
// they were started) and posts their results to the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "litepal-async");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs task in the background, then hands its result (or fallback when it failed) to result on the main thread. */
    static <R> void submit(final Callable<R> task, final R fallback, final Result<R> result) {
        EXECUTOR.execute(() -> {
            R value;
            try {
                value = task.call();
            } catch (Exception e) {
                Log.e("LitePal", "async task failed", e);
                value = fallback;
            }
            final R finalValue = value;
            if (result != null) {
                new Handler(Looper.getMainLooper()).post(() -> result.deliver(finalValue));
            }
        });
    }

    interface Result<R> {
        void deliver(R value);
    }
}
