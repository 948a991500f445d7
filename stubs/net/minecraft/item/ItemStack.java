// 替身：Minecraft 1.12 的物品堆（net.minecraft.item.ItemStack）；与真实的 SpongeForge 相同，它同时是 Sponge 的 ItemStack。
package net.minecraft.item;

public class ItemStack implements org.spongepowered.api.item.inventory.ItemStack {
    private final Item item;
    private final int count;
    private final int meta;

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.meta = meta;
    }

    /** getMetadata：地图的编号 */
    public int func_77960_j() {
        return meta;
    }

    @Override
    public String toString() {
        // Minecraft prints key@damage; this stub prints name#meta.
        return count + "x" + item + "#" + meta;
    }
}
