// 替身：Bukkit 的地图（org.bukkit.map.MapView）：编号与绘制器。
package org.bukkit.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView {
    private final short id;
    private final List<MapRenderer> renderers = new CopyOnWriteArrayList<>();

    public MapView(short id) {
        this.id = id;
    }

    public short getId() {
        return id;
    }

    public List<MapRenderer> getRenderers() {
        return renderers;
    }

    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }
}
