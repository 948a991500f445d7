// 替身：Bukkit 的监听器标记接口（org.bukkit.event.Listener）。
package org.bukkit.event;

public interface Listener {
}
