// 替身：Bukkit 的插件管理器（org.bukkit.plugin.PluginManager）：按名字认插件，登记 @EventHandler 方法，按事件类型调用。
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                // The @EventHandler priority is not kept, so handlers run in registration order;
                // Bukkit runs them by priority.
                handlers.add(new Object[]{plugin, listener, method, handler.ignoreCancelled()});
            }
        }
    }

    public void callEvent(Event event) {
        for (Object[] h : handlers) {
            Method method = (Method) h[2];
            if (!method.getParameterTypes()[0].isInstance(event) || !((Plugin) h[0]).isEnabled()) {
                continue;
            }
            if ((Boolean) h[3] && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                method.invoke(h[1], event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        Bukkit.getScheduler().cancelTasks(plugin);
        handlers.removeIf(h -> h[0] == plugin);
    }
}
