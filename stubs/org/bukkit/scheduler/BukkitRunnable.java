// 替身：Bukkit 的 BukkitRunnable（org.bukkit.scheduler.BukkitRunnable）。
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /**
     * Unlike Bukkit, which throws IllegalStateException when this runnable is already scheduled,
     * these methods schedule it again without a check.
     */
    public BukkitTask runTask(Plugin plugin) {
        return Bukkit.getScheduler().schedule(plugin, this, 0, -1, false);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        return Bukkit.getScheduler().schedule(plugin, this, 0, -1, true);
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getScheduler().schedule(plugin, this, delay, -1, false);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) {
        return Bukkit.getScheduler().schedule(plugin, this, delay, -1, true);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return Bukkit.getScheduler().schedule(plugin, this, delay, Math.max(period, 1), true);
    }
}
