// 替身：Yum 的插件联网事件（pw.yumc.Yum.events.PluginNetworkEvent）：一个指明插件的可取消事件。
package pw.yumc.Yum.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

public class PluginNetworkEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Plugin plugin;
    private boolean cancelled;

    public PluginNetworkEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
