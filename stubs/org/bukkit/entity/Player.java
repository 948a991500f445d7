// 替身：Bukkit 的玩家（org.bukkit.entity.Player）：消息打印为 [名字] 文本，手上物品，背包。
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    /** 权限插件授予的权限 */
    public final Set<String> permissions = new HashSet<>();
    private ItemStack itemInHand;

    public Player(String name, World world, ItemStack itemInHand) {
        this.name = name;
        this.world = world;
        this.itemInHand = itemInHand;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            System.out.println("[" + name + "] " + line.replaceAll("§.", ""));
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(name) == this;
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
        System.out.println("[" + name + "] 手上物品: " + item);
    }

    public void closeInventory() {
        System.out.println("[" + name + "] 界面已关闭");
    }
}
