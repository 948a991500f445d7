/*
 * Handles the vexrmb command: no arguments or an unknown subcommand get the help text, pay is for
 * players only, and check, upload and reload need the console or the vexrmb.admin permission.
 * check and upload run on async tasks, while reload runs at once. pay has two modes. Without map
 * mode it opens a VexView GUI built from create.yml. In map mode it asks the API for an order on
 * an async task, downloads the order's QR code, and returns to the main thread to show it through
 * MapUtil.
 */
package cn.jaltavel.vexrmb.command;

import cn.jaltavel.vexrmb.Main;
import cn.jaltavel.vexrmb.URLCheck;
import cn.jaltavel.vexrmb.enums.CheckBoxType;
import cn.jaltavel.vexrmb.util.OrderUtil;
import cn.jaltavel.vexrmb.util.VexBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.imageio.ImageIO;

import lk.vexview.api.VexViewAPI;

import me.brirorio.util.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 指令：vexrmb
 * 子命令：pay，check，upload，reload
 */
public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String prefix = MessageManager.getString("prefix");
        if (args.length == 0) {
            sender.sendMessage(MessageManager.getString("command.help"));
            return true;
        }
        // pay is handled before the permission check below, so any player can use it without
        // vexrmb.admin; the console is refused because a map or GUI needs a player.
        if (args[0].equalsIgnoreCase("pay")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(prefix + MessageManager.getString("command.not-player"));
                return true;
            }
            pay((Player) sender, args);
            return true;
        }
        if (!args[0].equalsIgnoreCase("check") && !args[0].equalsIgnoreCase("upload") && !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(MessageManager.getString("command.help"));
            return true;
        }
        // check, upload, reload 只有控制台或有 vexrmb.admin 权限的玩家可用
        if (sender instanceof Player && !sender.hasPermission("vexrmb.admin")) {
            sender.sendMessage(prefix + MessageManager.getString("command.no-permission"));
            return true;
        }
        // Only check, upload and reload get past the test above, so default is always reload.
        switch (args[0].toLowerCase()) {
            case "check": {
                sender.sendMessage(prefix + MessageManager.getString("command.checking"));
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        OrderUtil.checkOrdersStatus();
                    }
                }.runTaskAsynchronously(Main.getInstance());
                break;
            }
            case "upload": {
                sender.sendMessage(prefix + MessageManager.getString("command.uploading"));
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Main.getInstance().getKitManager().upload();
                        // Sent from the async task after upload returns, so it marks completion
                        // rather than start.
                        sender.sendMessage(prefix + MessageManager.getString("command.uploaded"));
                    }
                }.runTaskAsynchronously(Main.getInstance());
                break;
            }
            default: {
                // Reload runs synchronously on the thread that ran the command, before the
                // reloaded message is sent.
                Main.getInstance().load();
                sender.sendMessage(prefix + MessageManager.getString("command.reloaded"));
                break;
            }
        }
        return true;
    }

    private void pay(Player p, String[] args) {
        String prefix = MessageManager.getString("prefix");
        Main main = Main.getInstance();
        if (!Main.isUseMap()) {
            // 打开 VexView 充值界面, 之后由 PlayerListener 处理
            YamlConfiguration createData = YamlConfiguration.loadConfiguration(new File(main.getDataFolder(), "create.yml"));
            VexViewAPI.openGui(p, VexBuilder.createVexGui(createData, p.getName(), new HashMap<>()));
            return;
        }
        // Map mode needs an amount and a way, e.g. pay 100 alipay; extra arguments are ignored.
        if (args.length < 3) {
            p.sendMessage(prefix + MessageManager.getString("command.pay-usage"));
            return;
        }
        int money;
        try {
            // Text like 12.5 or a value beyond int range throws NumberFormatException and is
            // reported as not numeric.
            money = Integer.parseInt(args[1]);
        } catch (Exception e1) {
            p.sendMessage(MessageManager.getString("command.amountNumeric"));
            return;
        }
        // The allowed range is 1 to 3000 inclusive: 3000 passes, while 0 and 3001 are rejected.
        if (money <= 0 || money > 3000) {
            p.sendMessage(MessageManager.getString("command.amountIncorrect"));
            return;
        }
        String way = args[2].toLowerCase();
        CheckBoxType type;
        String method;
        // The way was lowercased, so WeChat also matches. Each case sets the CheckBoxType sent as
        // payway when creating the order, and the letter passed to getQrCodeUrl.
        switch (way) {
            case "wechat": {
                type = CheckBoxType.t10;
                method = "W";
                break;
            }
            case "alipay": {
                type = CheckBoxType.t11;
                method = "A";
                break;
            }
            case "qq": {
                type = CheckBoxType.t12;
                method = "Q";
                break;
            }
            default: {
                p.sendMessage(prefix + MessageManager.getString("command.nopayment"));
                return;
            }
        }
        // A player already in the players map still has a map out; opening another would overwrite
        // the saved original item with the first map.
        if (main.getMapUtil().getPlayers().containsKey(p.getName())) {
            p.sendMessage(prefix + MessageManager.getString("command.paying"));
            return;
        }
        p.sendMessage(prefix + MessageManager.getString("vexview.creating"));
        new BukkitRunnable() {
            @Override
            public void run() {
                URLCheck urlCheck = main.getUrlCheck();
                String url = Main.getApi() + "/index.php/Doserverpay/create.html?id=" + urlCheck.getSID() + "&playername=" + p.getName() + "&money=" + money + "&payway=" + type.getValue();
                // The order id comes from the %order% entry of what getPageCode returns for the
                // create URL; null means no order was created and leads to create-failed.
                String order = urlCheck.getPageCode(url).get("%order%");
                BufferedImage image = null;
                if (order != null) {
                    try {
                        // A failed download is only logged; image stays null and the player gets
                        // create-failed below.
                        image = ImageIO.read(new URL(urlCheck.getQrCodeUrl(method, order)));
                    } catch (Exception e) {
                        main.getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
                    }
                }
                if (image == null) {
                    p.sendMessage(prefix + MessageManager.getString("command.create-failed"));
                    return;
                }
                // image is reassigned above, so it is copied into a final local that the inner
                // task can capture.
                BufferedImage qrCode = image;
                // {0} is the way's name from getPaywayMap and {1} is the amount, which
                // MessageFormat formats with locale grouping, e.g. 1000 may print as 1,000.
                String words = MessageFormat.format(main.getMapWords(), main.getPaywayMap().get(way), money);
                // Handing out the map changes the inventory and fires events, so it goes back to
                // the main thread via runTask.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // 两次支付紧接着发出时, 前一张地图可能已在创建订单期间拿出
                        if (main.getMapUtil().getPlayers().containsKey(p.getName())) {
                            p.sendMessage(prefix + MessageManager.getString("command.paying"));
                            return;
                        }
                        main.getMapUtil().openMap(p, qrCode, words);
                        p.sendMessage(prefix + MessageManager.getString("vexview.created"));
                    }
                }.runTask(main);
            }
        }.runTaskAsynchronously(main);
    }
}
