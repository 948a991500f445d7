// 替身：Sponge API 7 的玩家（org.spongepowered.api.entity.living.player.Player）；由 Forge 的 EntityPlayerMP 实现，与真实的 SpongeForge 相同。
package org.spongepowered.api.entity.living.player;

import java.util.Optional;
import java.util.UUID;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.data.type.HandType;
import org.spongepowered.api.data.value.mutable.MutableBoundedValue;
import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.item.inventory.ItemStack;

public interface Player extends CommandSource, Entity {
    UUID getUniqueId();

    Optional<ItemStack> getItemInHand(HandType handType);

    void setItemInHand(HandType hand, ItemStack itemInHand);

    MutableBoundedValue<Double> health();
}
