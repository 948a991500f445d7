// 替身：Bukkit 的可取消事件（org.bukkit.event.Cancellable）。
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
