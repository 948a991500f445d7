// 替身：Bukkit 的世界（org.bukkit.World），只用来创建地图。
package org.bukkit;

public class World {
}
