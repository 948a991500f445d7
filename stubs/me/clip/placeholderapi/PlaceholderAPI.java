// 替身：PlaceholderAPI（me.clip.placeholderapi.PlaceholderAPI），只替换 %player_name%。
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
