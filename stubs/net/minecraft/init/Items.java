// 替身：Minecraft 1.12 的物品表（net.minecraft.init.Items），只含用到的物品。
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    /** AIR */
    public static final Item field_190931_a = new Item("air");
    /** STICK */
    public static final Item field_151055_y = new Item("stick");
    /** FILLED_MAP */
    public static final Item field_151098_aY = new Item("filled_map");
}
