/*
 * Loads kit definitions from shop.yml in the plugin data folder, copying the bundled default first
 * if the file is missing. Kits go into a map keyed by each top-level name, and each kit reads
 * money, desc and commands under that name. getKit looks kits up by that name, and upload sends
 * every loaded kit to URLCheck after its removeKits call.
 */
package me.brirorio.kit;

import cn.jaltavel.vexrmb.Main;

import com.google.common.base.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class KitManager {

    private FileConfiguration config;
    private File f = null;
    private Map<String, Kit> data;

    public KitManager() {
        this.config = new YamlConfiguration();
        this.data = new HashMap<>();
        load();
    }

    public void load() {
        try {
            Main plugin = Main.getInstance();
            f = new File(plugin.getDataFolder(), "shop.yml");

            if (!f.exists()) {
                plugin.saveResource("shop.yml", false);
            }
            // Reads the file explicitly as UTF-8, so non-ASCII descriptions load the same whatever
            // the platform's default charset is.
            this.config.load(new BufferedReader(new InputStreamReader(new FileInputStream(f), Charsets.UTF_8)));
            this.config.getKeys(false).forEach(name -> {
                // An absent money key gives 0 and an absent commands key gives an empty list.
                Kit kit = new Kit(name, this.config.getInt(name + ".money"), this.config.getString(name + ".desc"), this.config.getStringList(name + ".commands"));
                // putIfAbsent keeps the first kit stored under each name. Calling load again
                // therefore neither updates existing kits nor drops kits removed from the file.
                data.putIfAbsent(name, kit);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Kit getKit(String name) {
        return this.data.get(name);
    }

    public void upload() {
        Main.getInstance().getUrlCheck().removeKits();
        Main.getInstance().getUrlCheck().addKit(this.data.values());
    }
}
