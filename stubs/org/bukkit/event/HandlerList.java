// 替身：Bukkit 的 HandlerList（org.bukkit.event.HandlerList）；监听器由替身 PluginManager 保存。
package org.bukkit.event;

public class HandlerList {
}
