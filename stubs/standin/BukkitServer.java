// 替身服务器（宿主部分）：Bukkit 服务器的启动器。为每个额外的名字装一个空插件（代表已安装的 PlaceholderAPI、Yum），
// 加载 plugin.yml 指明的插件（数据目录 <目录>/plugins/PixelPay）并启用，然后读控制台的行直到 stop。
// 启动：standin.BukkitServer [目录 run/bukkit] [插件名...]
package standin;

import java.io.File;
import java.util.Arrays;

import lk.vexview.api.VexViewAPI;
import lk.vexview.event.ButtonClickEvent;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexCheckBox;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitServer extends Host {
    private final World world = new World();
    private final JavaPlugin plugin;

    public BukkitServer(String dir, String... installed) throws Exception {
        super(dir);
        for (String name : installed) {
            JavaPlugin empty = new JavaPlugin() {
            };
            empty.init(new PluginDescriptionFile(name, "1.0", name), new File(this.dir, "plugins/" + name));
            Bukkit.getPluginManager().enablePlugin(empty);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(this.dir, "plugins/" + description.getName()));
        onMain(() -> Bukkit.getPluginManager().enablePlugin(plugin));
    }

    public static void main(String[] args) throws Exception {
        readConsole(new BukkitServer(args.length > 0 ? args[0] : "run/bukkit", args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[0]));
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    @Override
    protected void onMain(Runnable task) throws Exception {
        Bukkit.getScheduler().callSyncMethod(plugin, () -> {
            task.run();
            return null;
        }).get();
    }

    @Override
    protected void command(String name, String commandLine) {
        Bukkit.dispatchCommand(name == null ? Bukkit.getConsoleSender() : Bukkit.getPlayerExact(name), commandLine);
    }

    @Override
    protected boolean other(String[] words) throws Exception {
        // Lines are handled differently from a real Bukkit console, which treats every line as a
        // command for the console sender. Here, stop first disables every plugin, and join, quit,
        // drop, slot, type, tick, click and look act out what a player would do in game instead of
        // running as commands.
        if (words[0].equals("stop")) {
            Bukkit.getPluginManager().getPlugins().forEach(Bukkit.getPluginManager()::disablePlugin);
            return false;
        }
        if (words[0].equals("join")) {
            Bukkit.join(new Player(words[1], world, new ItemStack(Material.STICK)));
            return true;
        }
        Player player = Bukkit.getPlayerExact(words[1]);
        VexGui gui = words[0].matches("type|tick") ? VexViewAPI.getPlayerCurrentGui(player).getVexGui() : null;
        switch (words[0]) {
            case "quit":
                Bukkit.quit(player);
                break;
            case "drop": {
                PlayerDropItemEvent event = new PlayerDropItemEvent(player);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    player.setItemInHand(new ItemStack(Material.AIR));
                }
                break;
            }
            case "slot": {
                // 切换到下一格（空格子）：原来手上的物品留在背包里
                PlayerItemHeldEvent event = new PlayerItemHeldEvent(player);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    player.getInventory().addItem(player.getItemInHand());
                    player.setItemInHand(new ItemStack(Material.AIR));
                }
                break;
            }
            case "type":
                gui.getTextField().setTypedText(words.length > 2 ? words[2] : "");
                break;
            case "tick": {
                VexCheckBox box = gui.getCheckBoxById(Integer.parseInt(words[2]));
                box.setChecked(!box.isChecked());
                break;
            }
            case "click":
                Bukkit.getPluginManager().callEvent(new ButtonClickEvent(player, Integer.parseInt(words[2])));
                break;
            case "look": {
                MapView view = Bukkit.getMap(player.getItemInHand().getDurability());
                MapCanvas canvas = new MapCanvas();
                for (MapRenderer renderer : view.getRenderers()) {
                    renderer.render(view, canvas, player);
                }
                saveMap(player.getName(), canvas.getImage());
                break;
            }
            default:
                System.out.println("未知的命令: " + String.join(" ", words));
        }
        return true;
    }
}
