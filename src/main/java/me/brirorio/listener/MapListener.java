/*
 * Keeps the payment map flow consistent with MapUtil's players map, which holds each player's item
 * from before the map was handed out. Opening a map runs the configured open commands as the
 * console. A CloseMapEvent removes the player's entry and puts the saved item back in hand; this
 * listener raises one itself on drop or quit. While an entry exists, dropping items and switching
 * hotbar slots are cancelled.
 */
package me.brirorio.listener;

import cn.jaltavel.vexrmb.Main;

import java.text.MessageFormat;

import me.brirorio.event.CloseMapEvent;
import me.brirorio.event.OpenMapEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class MapListener implements Listener {

    @EventHandler
    public void onOpen(OpenMapEvent e) {
        // Each command is a MessageFormat pattern with {0} as the player's name; a single quote in
        // it is taken as MessageFormat quoting, not printed.
        Main.getInstance().getOpenCommands().forEach(cmd -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), MessageFormat.format(cmd, e.getPlayer().getName())));
    }

    @EventHandler
    public void onClose(CloseMapEvent e) {
        ItemStack item = Main.getInstance().getMapUtil().getPlayers().remove(e.getPlayer().getName());
        // remove gives null when the player has no entry, for example on a second close event; the
        // hand is then left unchanged.
        if (item != null) {
            e.getPlayer().setItemInHand(item);
        }
    }

    /**
     * 支付地图不能丢出, 丢出即关闭支付并还回原来的物品
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        if (Main.getInstance().getMapUtil().getPlayers().containsKey(e.getPlayer().getName())) {
            e.setCancelled(true);
            Bukkit.getPluginManager().callEvent(new CloseMapEvent(e.getPlayer()));
        }
    }

    /**
     * 支付地图拿出时不能切换物品栏格子, 否则关闭支付时原来的物品会盖掉另一格的物品
     */
    @EventHandler
    public void onSlot(PlayerItemHeldEvent e) {
        if (Main.getInstance().getMapUtil().getPlayers().containsKey(e.getPlayer().getName())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (Main.getInstance().getMapUtil().getPlayers().containsKey(e.getPlayer().getName())) {
            Bukkit.getPluginManager().callEvent(new CloseMapEvent(e.getPlayer()));
        }
    }
}
