/*
 * Holds the messages from lang/<lang>.yml in the data folder, copying the bundled file out first
 * if it is missing. Until init runs, getString reads an empty configuration and returns null for
 * every key.
 */
package me.brirorio.util;

import cn.jaltavel.vexrmb.Main;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {

    private static FileConfiguration lang = new YamlConfiguration();

    /**
     * 语言文件不存在时从插件中保存 lang/语言.yml 再读取
     */
    public static void init() {
        Main plugin = Main.getInstance();
        String path = "lang/" + plugin.getLang() + ".yml";
        File f = new File(plugin.getDataFolder(), path);
        if (!f.exists()) {
            plugin.saveResource(path, false);
        }
        lang = YamlConfiguration.loadConfiguration(f);
    }

    public static String getString(String key) {
        return lang.getString(key);
    }
}
