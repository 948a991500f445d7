// 替身：Bukkit 的计划任务（org.bukkit.scheduler.BukkitTask）。
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
