// 替身：Bukkit 的玩家（org.bukkit.entity.Player）：消息打印为 [名字] 文本，手上物品，背包。
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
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

    /** 替身服务器没有权限插件，玩家也不是管理员：没有任何权限 */
    @Override
    public boolean hasPermission(String permission) {
        return false;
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
        // Printing here is stub-only; Bukkit's setItemInHand prints nothing.
        System.out.println("[" + name + "] 手上物品: " + item);
    }

    public void closeInventory() {
        System.out.println("[" + name + "] 界面已关闭");
    }
}
