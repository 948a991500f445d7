// 替身：bStats 的统计类（插件通常把它重定位进自己的包，即 me.brirorio.Metrics）；统计服务在此不可达，替身什么也不发送。
package me.brirorio;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}
