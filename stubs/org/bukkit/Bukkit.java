// 替身：Bukkit 服务器的 org.bukkit.Bukkit（外部宿主程序，此处不可获得）。只含本项目与 standin.BukkitServer 调用的成员。
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.map.MapView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final Map<String, Player> players = new ConcurrentHashMap<>();
    private static final Map<Short, MapView> maps = new ConcurrentHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final ConsoleCommandSender console = new ConsoleCommandSender();

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public static Player getPlayer(String name) {
        // This is the same as getPlayerExact here, whereas Bukkit's getPlayer also matches a
        // unique name prefix.
        return getPlayerExact(name);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static MapView createMap(World world) {
        MapView view = new MapView((short) maps.size());
        maps.put(view.getId(), view);
        return view;
    }

    public static MapView getMap(short id) {
        return maps.get(id);
    }

    /** 插件的命令交给它的执行器，其它命令行照样打印出来（发货就是这样看到的） */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.isEnabled() ? ((JavaPlugin) plugin).getCommand(parts[0]) : null;
            if (command != null && command.getExecutor() != null) {
                String[] args = new String[parts.length - 1];
                System.arraycopy(parts, 1, args, 0, args.length);
                return command.getExecutor().onCommand(sender, command, parts[0], args);
            }
        }
        // A command with no plugin executor is only printed, not run as a vanilla server command
        // would be.
        System.out.println(sender.getName() + " issued server command: /" + commandLine);
        return false;
    }

    /** 宿主部分：玩家进入服务器 */
    public static void join(Player player) {
        players.put(player.getName().toLowerCase(), player);
        System.out.println(player.getName() + " joined the game");
    }

    /** 宿主部分：玩家离开服务器 */
    public static void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        System.out.println(player.getName() + " left the game");
    }
}
