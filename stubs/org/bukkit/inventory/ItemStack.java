// 替身：Bukkit 的物品堆（org.bukkit.inventory.ItemStack）：种类、数量、耐久值（地图编号）、名字与描述。
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public ItemMeta getItemMeta() {
        // Returns the stored meta itself, whereas Bukkit returns a copy that must be set back.
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public String toString() {
        return type + "#" + durability + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName().replaceAll("§.", "") + " " + meta.getLore());
    }
}
