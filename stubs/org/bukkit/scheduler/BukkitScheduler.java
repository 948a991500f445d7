// 替身：Bukkit 的调度器（org.bukkit.scheduler.BukkitScheduler）：20 tick = 1 秒；同步任务在一条主线程上，异步任务在其它线程上。
package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> thread(r, "Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4, r -> thread(r, "Craft Scheduler Thread"));
    private final Map<BukkitTask, Plugin> tasks = new ConcurrentHashMap<>();

    private static Thread thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean isAsync) {
        ScheduledExecutorService executor = isAsync ? async : main;
        Future<?>[] future = new Future<?>[1];
        BukkitTask task = new BukkitTask() {
            @Override
            public void cancel() {
                tasks.remove(this);
                future[0].cancel(false);
            }
        };
        tasks.put(task, plugin);
        Runnable body = () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (period <= 0) {
                tasks.remove(task);
            }
        };
        future[0] = period <= 0 ? executor.schedule(body, delay * 50, TimeUnit.MILLISECONDS)
                : executor.scheduleAtFixedRate(body, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return task;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.forEach((task, owner) -> {
            if (owner == plugin) {
                task.cancel();
            }
        });
    }

    /**
     * The plugin argument is ignored and the call is not added to tasks, so cancelTasks cannot
     * reach it, whereas Bukkit records the plugin as the owner of the call.
     */
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        return main.submit(task);
    }
}
