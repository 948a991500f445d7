// 替身：Bukkit 的插件接口（org.bukkit.plugin.Plugin）。
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
