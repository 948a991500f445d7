// 替身：Minecraft 1.12 的服务器端玩家（net.minecraft.entity.player.EntityPlayerMP）；与真实的 SpongeForge 相同，它同时是 Sponge 的 Player。
package net.minecraft.entity.player;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.WorldServer;

import org.spongepowered.api.data.type.HandType;
import org.spongepowered.api.data.value.mutable.MutableBoundedValue;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

public class EntityPlayerMP implements Player {
    private final String name;
    private final UUID uuid;
    private final WorldServer world;
    private volatile ItemStack mainHand;
    private volatile double health = 20;

    public EntityPlayerMP(String name, WorldServer world, ItemStack mainHand) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.world = world;
        this.mainHand = mainHand;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(Text message) {
        System.out.println("[" + name + "] " + message.toPlain());
    }

    /** getServerWorld */
    public WorldServer func_71121_q() {
        return world;
    }

    /** setHeldItem */
    public void func_184611_a(EnumHand hand, ItemStack stack) {
        // The hand argument is ignored and the main hand is always set, whereas Minecraft sets the
        // hand given.
        mainHand = stack;
        System.out.println("[" + name + "] 手上物品: " + stack);
    }

    /** getHeldItemMainhand */
    public ItemStack func_184614_ca() {
        return mainHand;
    }

    @Override
    public Optional<org.spongepowered.api.item.inventory.ItemStack> getItemInHand(HandType handType) {
        // handType is ignored here, and the main hand is always returned.
        return Optional.of(mainHand);
    }

    @Override
    public void setItemInHand(HandType hand, org.spongepowered.api.item.inventory.ItemStack itemInHand) {
        func_184611_a(EnumHand.MAIN_HAND, (ItemStack) itemInHand);
    }

    @Override
    public MutableBoundedValue<Double> health() {
        return () -> health;
    }

    /** setHealth */
    public void func_70606_j(float value) {
        health = value;
    }
}
