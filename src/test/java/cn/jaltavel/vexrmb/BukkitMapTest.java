package cn.jaltavel.vexrmb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.Console.await;
import static standin.Console.count;
import static standin.Console.mark;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import pw.yumc.Yum.events.PluginNetworkEvent;
import standin.BukkitServer;
import standin.Console;
import standin.PayServer;

/** PixelPay：地图二维码充值，定时发货，Yum，关服 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BukkitMapTest {
    @TempDir
    static File dir;
    static PayServer pay;
    static BukkitServer server;
    static Player steve;

    @BeforeAll
    static void start() throws Exception {
        mark();
        pay = Console.startPay("4.4");
        Console.writeConfig("/config.yml", new File(dir, "plugins/PixelPay/config.yml"), "https://payment-api.example", pay.getAddress(),
                "#SID: .*", "SID: '10001'", "#Key: .*", "Key: k1", "Time: 60", "Time: 1", "useMap: false", "useMap: true");
        server = new BukkitServer(dir.getPath(), "Yum");
        server.line("join Steve");
        steve = Bukkit.getPlayerExact("Steve");
    }

    @AfterAll
    static void stopPay() {
        pay.stop();
    }

    static void payByMap(String args) throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb pay " + args);
        await(m, "CONSOLE issued server command: /tell Steve 请扫码支付");
    }

    @Test
    @Order(1)
    void mapRechargeHandsQrMapKeepsItemAndGivesItBackOnDrop() throws Exception {
        payByMap("10 wechat");
        assertEquals(Material.MAP, steve.getItemInHand().getType());
        assertEquals("§bPixelPay 扫码支付", steve.getItemInHand().getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("§7请用手机扫描地图上的二维码", "§7丢出地图即取消支付"), steve.getItemInHand().getItemMeta().getLore());
        int m = mark();
        server.line("Steve: /vexrmb pay 10 wechat");
        await(m, "你还有未完成的支付");
        server.line("slot Steve");
        assertEquals(Material.MAP, steve.getItemInHand().getType());
        server.line("drop Steve");
        assertEquals(Material.STICK, steve.getItemInHand().getType());
        assertEquals(1, count(0, "新订单"));
        m = mark();
        server.line("Steve: /vexrmb pay 10 wechat");
        server.line("Steve: /vexrmb pay 10 wechat");
        await(m, "你还有未完成的支付");
        server.line("drop Steve");
        assertEquals(Material.STICK, steve.getItemInHand().getType());
    }

    @Test
    @Order(2)
    void mapRechargeRefusesBadInput() throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb pay abc wechat");
        await(m, "\\[Steve\\] 金额必须是整数");
        server.line("Steve: /vexrmb pay 0 wechat");
        await(m, "\\[Steve\\] 金额必须在 1 到 3000 元之间");
        server.line("Steve: /vexrmb pay 10 paypal");
        await(m, "请选择支付方式");
        server.line("/vexrmb pay 10 wechat");
        await(m, "只有玩家可以充值");
        assertEquals(0, count(m, "新订单"));
    }

    @Test
    @Order(3)
    void scannedMapIsPaidDeliveredByTimerAndEmptyHandReturned() throws Exception {
        server.line("drop Steve");
        payByMap("10 qq");
        int m = mark();
        server.line("look Steve");
        Console.scanAndPay(new File(dir, "Steve-map.png"));
        await(m, "CONSOLE issued server command: /points give Steve 100");
        await(m, "\\[Steve\\] 手上物品: AIR");
    }

    @Test
    @Order(4)
    void yumLetsPixelPayNetworkThrough() {
        PluginNetworkEvent event = new PluginNetworkEvent(server.getPlugin());
        event.setCancelled(true);
        Bukkit.getPluginManager().callEvent(event);
        assertFalse(event.isCancelled());
    }

    @Test
    @Order(5)
    void stopGivesHeldItemBack() throws Exception {
        server.line("quit Steve");
        server.line("join Steve");
        steve = Bukkit.getPlayerExact("Steve");
        payByMap("10 alipay");
        server.line("stop");
        assertEquals(Material.STICK, steve.getInventory().getContents()[0].getType());
    }
}
