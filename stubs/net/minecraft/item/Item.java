// 替身：Minecraft 1.12 的物品种类（net.minecraft.item.Item）。
package net.minecraft.item;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
