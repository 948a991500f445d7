/*
 * Reads the first line from the API's version endpoint as JSON and takes its version field. If
 * that differs from the running plugin's version, it prints a console notice; this is a plain
 * string comparison, so an older remote version also triggers it. Any network or JSON failure is
 * only logged as a warning.
 */
package me.brirorio.update;

import cn.jaltavel.vexrmb.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONObject;

public class UpdateCheckTask extends BukkitRunnable {

    @Override
    public void run() {
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(new URL(Main.getApi() + "/index.php/api/version").openStream(), "utf-8"));
            String version = new JSONObject(bf.readLine()).getString("version");
            bf.close();
            String current = Main.getInstance().getDescription().getVersion();
            if (!version.equals(current)) {
                Bukkit.getConsoleSender().sendMessage("§f[PixelPay] > §e发现新版本: §f" + version + " §e(当前版本: §f" + current + "§e), 请前往官网下载更新!");
            }
        } catch (Exception e) {
            Main.getInstance().getLogger().warning("检查更新失败，原因:" + e.getMessage());
        }
    }
}
