// 替身：Sponge API 7 的物品堆（org.spongepowered.api.item.inventory.ItemStack）；由 Minecraft 的 ItemStack 实现，与真实的 SpongeForge 相同。
package org.spongepowered.api.item.inventory;

public interface ItemStack {
}
