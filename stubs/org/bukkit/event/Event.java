// 替身：Bukkit 的事件基类（org.bukkit.event.Event）。
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
