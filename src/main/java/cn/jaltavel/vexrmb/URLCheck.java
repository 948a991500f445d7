/*
 * Sends HTTP GET requests to a remote payment API and turns paid orders into in-game rewards on a
 * Bukkit server. Most request URLs are built under Main.getApi() and carry the stored sid and key
 * as the id and key query parameters. checkOrders and checkKitOrders fetch the pending order list
 * and pass each order to checkOrder. checkOrder checks the order and asks the API to mark it
 * shipped on a delayed async task. Only after that does it run kit or point commands, fire
 * PlayerPayDeliverEvent and show a receipt, going back to the main thread for work that touches
 * game state. getPageCode and getArgs scrape an order's HTML receipt page into placeholders for
 * that receipt GUI.
 */
package cn.jaltavel.vexrmb;

import cn.jaltavel.vexrmb.util.VexBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.VexGui;

import me.clip.placeholderapi.PlaceholderAPI;
import me.brirorio.event.PlayerPayDeliverEvent;
import me.brirorio.kit.Kit;
import me.brirorio.util.LogUtil;
import me.brirorio.util.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only the two credentials, and every method opens a fresh URLConnection. Each network call
 * blocks its calling thread until the server answers or fails.
 */
public class URLCheck {
    /**
     * Server id, sent as the id query parameter.
     */
    private String sid;
    /**
     * Paired with sid and sent as the key query parameter; both are appended to URLs as given,
     * without URL encoding.
     */
    private String key;

    public URLCheck(String sid, String key) {
        this.sid = sid;
        this.key = key;
    }

    /**
     * Sends a GET to startURL/api with value as the query string and returns the body with its
     * line breaks removed. On any IOException it logs, prints a connection notice to the console
     * and disables the whole plugin. It then returns "{}", so a caller that parses the result as
     * JSON gets an empty object rather than null.
     */
    public String getReason(String startURL, String api, HashMap<String, String> value) {
        try {
            String apihost = startURL + '/' + api;
            if (value.size() > 0) {
                apihost = apihost + "?";
                for (int i = 0; i < value.keySet().size(); i++) {
                    // This local key hides the field, so the stored credentials are only sent if
                    // the caller puts them in value.
                    String key = (String) value.keySet().toArray()[i];
                    apihost = apihost + key + "=" + value.get(key);
                    // An '&' follows every pair except the last.
                    apihost = apihost + (i + 1 == value.keySet().size() ? "" : "&");
                }
            }

            URL url = new URL(apihost);
            URLConnection connection = url.openConnection();

            // No charset is given, so the platform default decodes this body, unlike the UTF-8
            // readers used elsewhere in the class.
            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bf = new BufferedReader(isr);

            StringBuffer sb = new StringBuffer();
            String text;
            while ((text = bf.readLine()) != null) {
                sb.append(text);
            }
            return sb.toString();
        } catch (IOException e) {
            Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
            Bukkit.getConsoleSender().sendMessage("§f[PixelPay] 无法正常获取到服务器账户信息，连接超时，已停止服务。");
            Bukkit.getConsoleSender().sendMessage("§f[PixelPay] 请检查插件是否可以正常联网或者服务器网络是否正常！");
            Bukkit.getConsoleSender().sendMessage("§f[PixelPay] (如有Yum类插件请将插件列入忽略联网检测列表)");
            Bukkit.getConsoleSender().sendMessage("§f[PixelPay] ***/");
            // The plugin is disabled on the calling thread, and the method still goes on to return
            // "{}".
            Bukkit.getPluginManager().disablePlugin(Main.getInstance());
        }
        return "{}";
    }

    public String getSID() {
        return sid;
    }

    public String getKey() {
        return key;
    }

    /**
     * Downloads an HTML page (the order receipt page in checkOrder) and turns its details block
     * into placeholder pairs through getArgs. Returns an empty map when the block is not found or
     * the URL or connection fails; those failures are only logged.
     */
    public HashMap<String, String> getPageCode(String host) {
        HashMap<String, String> reason = new HashMap<>();
        try {
            URL url = new URL(host);
            URLConnection connection = url.openConnection();

            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader bf = new BufferedReader(isr);

            StringBuffer sb = new StringBuffer();
            String text;
            // Lines are joined with no separator, so the fixed runs of spaces in the pattern below
            // must match the page's indentation exactly once the newlines are gone.
            while ((text = bf.readLine()) != null) {
                sb.append(text);
            }
            // With no newlines left and a greedy .*, a match runs from the first opening of the
            // block to the last point where the closing sequence appears.
            Pattern pattern = Pattern.compile("<dl class=\"dl-horizontal\">        <dt>.*</dl>    <hr>    <dl class=\"dl-horizontal\">");
            Matcher matcher = pattern.matcher(sb);
            String mes = null;
            // If find() reports several matches, only the last one is kept.
            while (matcher.find()) {
                mes = matcher.group();
            }
            if (mes == null) {
                return reason;
            }
            return getArgs(mes);
        } catch (MalformedURLException e) {
            Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
        } catch (IOException e) {
            Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
        }
        return reason;
    }

    /**
     * Turns the scraped block into a map keyed by placeholder names such as %money% and %order%,
     * used in the receipt GUI. The three replace calls strip the opening markup, the closing
     * markup and one hint line. The rest is split into "label</dt>        <dd>value" parts, and
     * each label picks one placeholder. Labels not named in the switch are ignored, and null input
     * gives an empty map.
     */
    public HashMap<String, String> getArgs(String mes) {
        HashMap<String, String> reason = new HashMap<>();
        if (mes != null) {
            String[] parts = mes.replace("<dl class=\"dl-horizontal\">        <dt>", "").replace("</b></dd>    </dl>    <hr>    <dl class=\"dl-horizontal\">", "").replace("<em>←若未注册充值系统, 建议保存</em>", "").split("</dd>        <dt>");
            for (String part : parts) {
                String[] value = part.split("</dt>        <dd>");
                // value[0] is the label text and value[1] its value; a part with no separator
                // yields only the label.
                switch (value[0]) {
                    case "充值金额": {
                        reason.put("%money%", value[1]);
                        break;
                    }
                    case "充值服务器": {
                        // This label can appear with no value, which puts value[1] out of range;
                        // the catch then stores an empty string so the placeholder still exists.
                        try {
                            reason.put("%server%", value[1]);
                        } catch (Exception e) {
                            // 无服务器
                            reason.put("%server%", "");
                        }
                        break;
                    }
                    case "充值账号": {
                        reason.put("%user%", value[1]);
                        break;
                    }
                    case "支付方式": {
                        reason.put("%type%", value[1]);
                        break;
                    }
                    case "下单时间": {
                        reason.put("%create_time%", value[1]);
                        break;
                    }
                    case "支付订单号": {
                        // substring(3) drops the first three characters before storing the value;
                        // a value shorter than three characters would throw
                        // StringIndexOutOfBoundsException.
                        reason.put("%ddmorder%", value[1].substring(3));
                        break;
                    }
                    case "订单号": {
                        reason.put("%order%", value[1]);
                        break;
                    }
                }
            }
        }
        return reason;
    }

    /**
     * Registers each kit with the API, one GET per kit. Name and description are URL-encoded as
     * UTF-8, and money is appended through its string form. Each request has its own try, so one
     * failure is logged and the remaining kits are still sent.
     */
    public void addKit(Collection<Kit> kits) {
        kits.forEach((kit -> {
            try {
                URL url = new URL(Main.getApi() + "/index.php/api/s_addKit?id=" + sid + "&key=" + key + "&name=" + URLEncoder.encode(kit.getName(), "utf-8") + "&money=" + kit.getMoney() + "&desc=" + URLEncoder.encode(kit.getDescription(), "utf-8"));
                URLConnection connection = url.openConnection();

                InputStream is = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader bf = new BufferedReader(isr);
                // Reads and discards the whole response body before the streams are closed.
                while (bf.readLine() != null) {

                }
                bf.close();
                isr.close();
                is.close();
            } catch (Exception e) {
                Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
            }
        }));
    }

    /**
     * Sends a single GET to s_removeKits with the credentials. The body is drained and ignored,
     * and any error is only logged.
     */
    public void removeKits() {
        try {
            URL url = new URL(Main.getApi() + "/index.php/api/s_removeKits?id=" + sid + "&key=" + key);
            URLConnection connection = url.openConnection();

            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader bf = new BufferedReader(isr);
            while (bf.readLine() != null) {

            }
            bf.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
        }
    }

    /**
     * Only builds a QR code URL; no request is made. Both cases of a letter are listed, so W/w,
     * Q/q and A/a each pick their endpoint. Any other method returns null, which callers must
     * check. For example, "a" with order "123" gives the getAliPayQRCode URL ending in
     * "&order=123".
     */
    public String getQrCodeUrl(String method, String order) {
        String url;
        switch (method) {
            case "W":
            case "w": {
                url = Main.getApi() + "/index.php/api/getWechatQRCode?id=" + sid + "&key=" + key + "&order=" + order;
                break;
            }
            case "Q":
            case "q": {
                url = Main.getApi() + "/index.php/api/getQQQRCode?id=" + sid + "&key=" + key + "&order=" + order;
                break;
            }
            case "A":
            case "a": {
                url = Main.getApi() + "/index.php/api/getAliPayQRCode?id=" + sid + "&key=" + key + "&order=" + order;
                break;
            }
            default: {
                url = null;
                break;
            }
        }
        return url;
    }

    /**
     * Fetches pending kit orders and runs checkOrder on each, one after another on the calling
     * thread. A response without a result key returns early. result must hold an orders array of
     * objects that each have an order string; otherwise the JSON getters throw and the catch only
     * logs the error.
     */
    public void checkKitOrders() {
        try {
            URL url = new URL(Main.getApi() + "/index.php/api/s_orders_kit?id=" + sid + "&key=" + key);
            URLConnection connection = url.openConnection();

            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader bf = new BufferedReader(isr);

            StringBuffer sb = new StringBuffer();
            String text;
            while ((text = bf.readLine()) != null) {
                sb.append(text);
            }
            // The whole body must form one JSON object.
            JSONObject jsonObject = new JSONObject(sb.toString());
            if (!jsonObject.keySet().contains("result")) {
                return;
            }
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray orders = result.getJSONArray("orders");
            // Order ids are collected first, so every receipt is logged before any checkOrder
            // network call starts.
            List<String> orderArray = new ArrayList<>();
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                String orderStr = order.getString("order");
                orderArray.add(orderStr);

                if (Main.getInstance().isUseLog()) {
                    LogUtil.getInstance().logKitOrderReceive(orderStr);
                }
            }
            // checkOrder's boolean result is ignored, so an order it rejects is simply skipped.
            for (String s : orderArray) {
                checkOrder(s);
            }
            bf.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
        }
    }

    /**
     * Same flow as checkKitOrders but against s_orders, logging through logOrderReceive instead.
     * Both paths end in checkOrder, which picks kit or points from the order data itself.
     */
    public void checkOrders() {
        try {
            URL url = new URL(Main.getApi() + "/index.php/api/s_orders?id=" + sid + "&key=" + key);
            URLConnection connection = url.openConnection();

            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader bf = new BufferedReader(isr);

            StringBuffer sb = new StringBuffer();
            String text;
            while ((text = bf.readLine()) != null) {
                sb.append(text);
            }
            JSONObject jsonObject = new JSONObject(sb.toString());
            if (!jsonObject.keySet().contains("result")) {
                return;
            }
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray orders = result.getJSONArray("orders");
            List<String> orderArray = new ArrayList<>();
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                String orderStr = order.getString("order");
                orderArray.add(orderStr);

                if (Main.getInstance().isUseLog()) {
                    LogUtil.getInstance().logOrderReceive(orderStr);
                }
            }
            for (String s : orderArray) {
                checkOrder(s);
            }
            bf.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
        }
    }

    /**
     * Queries one order and, if it qualifies, schedules delivery. Returns true as soon as delivery
     * is scheduled, before shipping is confirmed or any command runs, and false when the order is
     * rejected or the request fails. Only IOException is caught here, so a JSON or number-format
     * error from a malformed response reaches the caller.
     */
    public boolean checkOrder(String order) {
        try {
            URL url = new URL(Main.getApi() + "/index.php/api/s_order?order=" + order + "&id=" + sid + "&key=" + key);
            URLConnection connection = url.openConnection();

            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader bf = new BufferedReader(isr);

            StringBuffer sb = new StringBuffer();
            String text;
            while ((text = bf.readLine()) != null) {
                sb.append(text);
            }
                JSONObject jsonObject = new JSONObject(sb.toString());
                // Only a reason of exactly "SUCCESS" goes on; anything else falls through to
                // return false.
                if (jsonObject.keySet().contains("reason") && jsonObject.getString("reason").equals("SUCCESS")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    JSONObject orderInfo = result.getJSONObject("order");
                    // paydata arrives as an escaped JSON string, and removing every backslash lets
                    // it parse as an object that holds payway.
                    JSONObject paydata = new JSONObject(orderInfo.getString("paydata").replace("\\", ""));
                    // 玩家名会拼进控制台命令, 只发放合法的玩家名 (字母、数字、下划线, 最多 16 个)
                    if (orderInfo.getString("status").equals("1") && Main.rate.containsKey(paydata.getString("payway") + "_all") && orderInfo.getString("player").matches("\\w{1,16}")) {
                        // points is paymoney times the integer value of the payway's rate, then
                        // cast to int, which truncates. For example, paymoney "9.99" with rate 10
                        // gives 99.9 and then 99; a fractional rate loses its fraction through
                        // intValue().
                        final int points = (int) (Double.parseDouble(orderInfo.getString("paymoney")) * Main.rate.get(paydata.getString("payway") + "_all").intValue());
                        // An empty kit name means a plain points top-up; a non-empty one selects a
                        // kit from the kit manager.
                        String kitName = orderInfo.getString("kit");
                        String name = orderInfo.getString("player");
                        // Looked up once, so p is null if the payer is offline now. The later
                        // tasks reuse this same reference.
                        Player p = Bukkit.getPlayer(name);
                        // Shipping runs asynchronously after 5 ticks so the network call stays off
                        // the caller's thread. Rewards follow only when the API reports the ship
                        // as successful.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                try {
                                    URL url = new URL(Main.getApi() + "/index.php/api/s_ship?order=" + order + "&id=" + sid + "&key=" + key);
                                    URLConnection connection = url.openConnection();
                                    InputStream is = connection.getInputStream();
                                    InputStreamReader isr = new InputStreamReader(is, "utf-8");
                                    BufferedReader bf = new BufferedReader(isr);
                                    StringBuffer sb = new StringBuffer();
                                    String text;
                                    while ((text = bf.readLine()) != null) {
                                        sb.append(text);
                                    }
                                    // Any response containing shipsuccess counts as confirmed; any
                                    // other response ends the task with no reward and no log.
                                    if (sb.toString().contains("shipsuccess")) {
                                        // Command dispatch goes back to the main thread through
                                        // runTask, since the Bukkit API is meant to be used from
                                        // there.
                                        new BukkitRunnable() {
                                            @Override
                                            public void run() {
                                                if (!kitName.equalsIgnoreCase("")) {
                                                    Kit kit = Main.getInstance().getKitManager().getKit(kitName);
                                                    if (kit != null) {
                                                        Main.getInstance().getLogger().info("玩家: " + name + " 购买了: " + kitName);
                                                        // Each kit command is a MessageFormat pattern in
                                                        // which {0} is the player name. PlaceholderAPI runs
                                                        // first, and only when the player was online at
                                                        // lookup and the plugin has it enabled.
                                                        kit.getCommands().forEach((cmd -> {
                                                            if(p != null && Main.getInstance().isUsePapi()) {
                                                                cmd = PlaceholderAPI.setPlaceholders(p, cmd);
                                                            }
                                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), MessageFormat.format(cmd, name));
                                                        }));
                                                        if (Main.getInstance().isUseLog()) {
                                                            LogUtil.getInstance().logKitOrderDeliver(order, paydata.getString("payway"), orderInfo.getString("paymoney"));
                                                        }
                                                    } else {
                                                        if (Main.getInstance().isUseLog()) {
                                                            // Shipping was already confirmed, so an unknown kit
                                                            // name still uses up the order; only this log line
                                                            // records it.
                                                            LogUtil.getInstance().logKitOrderDeliverFail(order);
                                                        }
                                                        Main.getInstance().getLogger().info("玩家: " + name + " 购买了: " + kitName + ",但是该礼包不存在");
                                                    }
                                                } else {
                                                    Main.getInstance().getLogger().info("玩家: " + name + " 充值了: " + points + "点券");
                                                    Main.getInstance().getConfig().getStringList("commands").forEach(cmd -> {
                                                        // Config commands get {0} as the name, {1} as points
                                                        // and {2} as the payway's display name from
                                                        // getPaywayMap. %player% and %points% are replaced
                                                        // afterwards too, so both styles work. For example,
                                                        // name "Steve", points 99 and pattern "give {0} {1}"
                                                        // give "give Steve 99".
                                                        String command = MessageFormat.format(cmd, name, String.valueOf(points), Main.getInstance().getPaywayMap().get(paydata.getString("payway")));
                                                        command = command.replace("%player%", name).replace("%points%", String.valueOf(points));
                                                        if(p != null && Main.getInstance().isUsePapi()) {
                                                            command = PlaceholderAPI.setPlaceholders(p, command);
                                                        }
                                                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                                                    });
                                                    if (Main.getInstance().isUseLog()) {
                                                        LogUtil.getInstance().logOrderDeliver(order, paydata.getString("payway"), orderInfo.getString("paymoney"));
                                                    }
                                                }
                                            }
                                        }.runTask(Main.getInstance());
                                        // The event is built here but fired on the main thread;
                                        // its player is null when the payer was offline at lookup.
                                        PlayerPayDeliverEvent playerPayDeliverEvent = new PlayerPayDeliverEvent(p, points, paydata.getString("payway"));
                                        new BukkitRunnable() {
                                            @Override
                                            public void run() {
                                                Bukkit.getPluginManager().callEvent(playerPayDeliverEvent);
                                            }
                                        }.runTask(Main.getInstance());
                                        if (p != null && p.isOnline()) {
                                            // This message is sent from the async shipping task,
                                            // not from the main thread.
                                            p.sendMessage(MessageManager.getString("prefix") + MessageManager.getString("command.success-pay"));
                                            //check gui
                                            if (!Main.isUseMap()) {
                                                // Without map mode, a receipt GUI built from
                                                // success.yml and the scraped order page opens after
                                                // another 5 ticks. It runs off the main thread
                                                // because getPageCode blocks on the network.
                                                new BukkitRunnable() {
                                                    @Override
                                                    public void run() {
                                                        String url = Main.getApi() + "/index.php/doserverpay/query/order/" + order + ".html";
                                                        HashMap<String, String> reason = getPageCode(url);
                                                        FileConfiguration infoData = YamlConfiguration.loadConfiguration(new File(Main.getInstance().getDataFolder(), "success.yml"));
                                                        VexGui vg = VexBuilder.createVexGui(infoData, name, reason);
                                                        VexViewAPI.openGui(p, vg);
                                                    }
                                                }.runTaskLaterAsynchronously(Main.getInstance(), 5L);
                                            } else {
                                                // 背包只能在主线程上改
                                                new BukkitRunnable() {
                                                    @Override
                                                    public void run() {
                                                        // Map mode stores the item the player held. If an
                                                        // entry exists, it is put back in the player's hand
                                                        // and then removed, so it is restored only once.
                                                        if (Main.getInstance().getMapUtil().getPlayers().containsKey(p.getName())) {
                                                            p.setItemInHand(Main.getInstance().getMapUtil().getPlayers().get(p.getName()));
                                                            Main.getInstance().getMapUtil().getPlayers().remove(p.getName());
                                                        }
                                                    }
                                                }.runTask(Main.getInstance());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
                                }
                            }
                        }.runTaskLaterAsynchronously(Main.getInstance(), 5L);
                        // Returned right after scheduling; shipping and rewards happen later on
                        // other tasks.
                        return true;
                    }
                }
                // Reached only when the order is rejected.
                bf.close();
                isr.close();
                is.close();
        } catch (IOException e) {
            Main.getInstance().getLogger().warning("无法访问到服务器，原因:" + e.getMessage());
        }
        return false;
    }
}
