/*
 * Draws a QR code and one line of text onto a 128x128 map and puts that map in the player's hand.
 * The replaced hand item is kept in players, keyed by player name. Commands reads that concurrent
 * map, including from an async task, and MapListener removes entries when the map is closed.
 */
package me.brirorio.map;

import cn.jaltavel.vexrmb.Main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.brirorio.event.OpenMapEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class MapUtil {

    // 玩家名 -> 拿出支付地图前手上的物品
    private Map<String, ItemStack> players = new ConcurrentHashMap<>();

    public Map<String, ItemStack> getPlayers() {
        return players;
    }

    /**
     * 把二维码和说明文字画在地图上交给玩家, 原来手上的物品先保存起来
     */
    public void openMap(Player p, BufferedImage qrCode, String words) {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 128, 128);
        // The code is scaled to 110x110 at x 9, which centres it (9 + 110 + 9 = 128) and leaves
        // rows 110 to 127 for the text.
        g.drawImage(qrCode, 9, 0, 110, 110, null);
        g.setColor(Color.BLACK);
        // Colour codes (§ plus one character) are stripped before drawing, and the baseline at y
        // 123 keeps the text in the bottom strip.
        g.drawString(words.replaceAll("§.", ""), 2, 123);
        g.dispose();
        MapView view = Bukkit.createMap(p.getWorld());
        view.addRenderer(new MapRenderer() {
            @Override
            public void render(MapView map, MapCanvas canvas, Player player) {
                canvas.drawImage(0, 0, image);
            }
        });
        ItemStack item = new ItemStack(Material.MAP, 1, view.getId());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Main.getInstance().getDisplayName());
        meta.setLore(Main.getInstance().getLore());
        item.setItemMeta(meta);
        // The old hand item is saved before it is replaced. openMap does not check for an existing
        // entry, so callers must check first.
        players.put(p.getName(), p.getItemInHand());
        p.setItemInHand(item);
        Bukkit.getPluginManager().callEvent(new OpenMapEvent(p));
    }
}
