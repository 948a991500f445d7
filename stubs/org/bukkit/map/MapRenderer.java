// 替身：Bukkit 的地图绘制器（org.bukkit.map.MapRenderer）。
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
    public abstract void render(MapView map, MapCanvas canvas, Player player);
}
