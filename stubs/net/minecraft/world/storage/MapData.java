// 替身：Minecraft 1.12 的地图数据（net.minecraft.world.storage.MapData）：128×128 个地图颜色编号。
package net.minecraft.world.storage;

public class MapData {
    /** xCenter */
    public int field_76201_a;
    /** zCenter */
    public int field_76199_b;
    /** dimension */
    public int field_76200_c;
    /** trackingPosition */
    public boolean field_186210_e;
    /** unlimitedTracking */
    public boolean field_191096_f;
    /** scale */
    public byte field_76197_d;
    /** colors */
    public byte[] field_76198_e = new byte[16384];

    /**
     * Ignores mapName; Minecraft stores it.
     */
    public MapData(String mapName) {
    }

    /** markDirty：替身的世界不存档，无需标记 */
    public void func_76185_a() {
    }
}
