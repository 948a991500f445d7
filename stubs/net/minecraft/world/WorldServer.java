// 替身：Minecraft 1.12 的服务器世界（net.minecraft.world.WorldServer）：分配地图编号，按名字保存地图数据。
package net.minecraft.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.storage.MapData;

public class WorldServer {
    private final Map<String, Integer> uniqueIds = new ConcurrentHashMap<>();
    private final Map<String, MapData> data = new ConcurrentHashMap<>();

    /** getUniqueDataId */
    public int func_72841_b(String key) {
        return uniqueIds.merge(key, 1, Integer::sum) - 1;
    }

    /** setData */
    public void func_72823_a(String name, MapData mapData) {
        data.put(name, mapData);
    }

    /** loadData */
    public MapData func_72943_a(Class<MapData> clazz, String name) {
        // clazz is ignored and nothing loads from disk, so unset names give null, unlike
        // Minecraft's loadData, which reads saved data.
        return data.get(name);
    }
}
