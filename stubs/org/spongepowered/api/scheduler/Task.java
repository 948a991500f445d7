// 替身：Sponge API 7 的任务（org.spongepowered.api.scheduler.Task）：同步任务在一条主线程上，异步任务在其它线程上，真实的延迟与间隔。
package org.spongepowered.api.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Task {
    private static final ScheduledExecutorService MAIN = Executors.newSingleThreadScheduledExecutor(r -> thread(r, "Server thread"));
    private static final ScheduledExecutorService ASYNC = Executors.newScheduledThreadPool(4, r -> thread(r, "Sponge-AsyncScheduler"));
    private volatile Future<?> future;

    private static Thread thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean cancel() {
        return future.cancel(false);
    }

    public static final class Builder {
        private Runnable runnable;
        private boolean async;
        private long delay;
        private long interval;

        public Builder execute(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }

        public Builder async() {
            async = true;
            return this;
        }

        public Builder delay(long delay, TimeUnit unit) {
            this.delay = unit.toMillis(delay);
            return this;
        }

        public Builder interval(long interval, TimeUnit unit) {
            this.interval = unit.toMillis(interval);
            return this;
        }

        /**
         * The plugin argument is ignored and nothing checks that execute was called; Sponge checks
         * the plugin and refuses to submit without a task body.
         */
        public Task submit(Object plugin) {
            Task task = new Task();
            ScheduledExecutorService executor = async ? ASYNC : MAIN;
            Runnable body = () -> {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            };
            task.future = interval > 0 ? executor.scheduleAtFixedRate(body, delay, interval, TimeUnit.MILLISECONDS)
                    : executor.schedule(body, delay, TimeUnit.MILLISECONDS);
            return task;
        }
    }
}
