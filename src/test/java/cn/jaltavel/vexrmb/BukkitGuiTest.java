package cn.jaltavel.vexrmb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Console.await;
import static standin.Console.count;
import static standin.Console.createOrder;
import static standin.Console.mark;
import static standin.Console.notifyPaid;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.BukkitServer;
import standin.Console;
import standin.PayServer;

/** PixelPay：VexView 界面充值，/vexrmb check 发货 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BukkitGuiTest {
    @TempDir
    static File dir;
    static PayServer pay;
    static BukkitServer server;
    static String pointsOrder;

    static void config(String command) throws Exception {
        Console.writeConfig("/config.yml", new File(dir, "plugins/PixelPay/config.yml"), "https://payment-api.example", pay.getAddress(),
                "#SID: .*", "SID: '10001'", "#Key: .*", "Key: k1", "Time: 60", "Time: -1", "points give \\{0\\} \\{1\\}", command);
    }

    @BeforeAll
    static void start() throws Exception {
        mark();
        pay = Console.startPay("9.9");
        config("points give {0} {1} %player_name%");
        Files.write(new File(dir, "plugins/PixelPay/log.txt").toPath(), "上次的记录\n".getBytes(StandardCharsets.UTF_8));
        server = new BukkitServer(dir.getPath(), "PlaceholderAPI");
        server.line("join Steve");
    }

    @AfterAll
    static void stopPay() {
        pay.stop();
    }

    @Test
    @Order(1)
    void startReadsRatesAndAnswersCommand() throws Exception {
        await(0, "\\[编号: wechat_all\\] 方式: 微信钱包 折算比例: 1元=10点券");
        assertTrue(server.getPlugin().isEnabled());
        int m = mark();
        server.line("/vexrmb");
        await(m, "/vexrmb check 检查已支付的订单");
    }

    @Test
    @Order(2)
    void guiRechargeCreatesOrderAndShowsIt() throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb pay");
        server.line("type Steve 10");
        server.line("tick Steve 10");
        server.line("click Steve 101");
        String order = await(m, "新订单 (\\d+) 玩家 Steve 10.00元 wechat");
        await(m, "文字 订单已创建 \\| 订单号: " + order + " \\| 金额: 10.00 \\| 支付方式: 微信钱包 .* 账号: Steve \\| 支付订单号: DDM" + order);
        await(m, "按钮 103 前往支付 -> " + pay.getAddress() + "/index.php/doserverpay/query/order/" + order + ".html");
        server.line("click Steve 104");
        await(m, "\\[Steve\\] \\[PixelPay\\] 已取消充值");
    }

    @Test
    @Order(3)
    void guiRefusesBadAmountAndMissingPayway() throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb pay");
        server.line("type Steve abc");
        server.line("click Steve 101");
        await(m, "\\[Steve\\] 金额必须是整数");
        server.line("type Steve 3001");
        server.line("click Steve 101");
        await(m, "\\[Steve\\] 金额必须在 1 到 3000 元之间");
        server.line("type Steve 10");
        server.line("click Steve 101");
        await(m, "请选择支付方式");
        Thread.sleep(500);
        assertEquals(0, count(m, "新订单"));
    }

    @Test
    @Order(4)
    void paidOrderIsDeliveredOnceWithSuccessGui() throws Exception {
        int m = mark();
        notifyPaid(pay, createOrder(pay, "playername=Steve+Jobs&money=10&payway=ddm_alipay_all"));
        pointsOrder = createOrder(pay, "playername=Steve&money=10&payway=ddm_alipay_all");
        notifyPaid(pay, pointsOrder);
        server.line("/vexrmb check");
        await(m, "CONSOLE issued server command: /points give Steve 100 Steve");
        await(m, "\\[Steve\\] 打开界面 \\[local\\]success.png");
        await(m, "订单号: " + pointsOrder + " \\| 金额: 10.00 \\| 支付方式: 支付宝");
        server.line("/vexrmb check");
        Thread.sleep(1500);
        assertEquals(1, count(m, "/points give"));
    }

    @Test
    @Order(5)
    void uploadedKitIsPricedAndDelivered() throws Exception {
        int m = mark();
        server.line("/vexrmb upload");
        await(m, "礼包已上传 vip 30元 VIP 会员 30 天");
        String order = createOrder(pay, "playername=Steve&payway=ddm_wechat_all&kit=vip");
        await(m, "新订单 " + order + " 玩家 Steve 30.00元 wechat 礼包 vip");
        notifyPaid(pay, order);
        server.line("/vexrmb check");
        await(m, "CONSOLE issued server command: /lp user Steve parent addtemp vip 30d");
        await(m, "CONSOLE issued server command: /tell Steve 感谢购买 VIP");
    }

    @Test
    @Order(6)
    void reloadNeedsAdminAndPicksUpChangedCommands() throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb reload");
        await(m, "\\[Steve\\] \\[PixelPay\\] 你没有权限");
        config("coins add {0} {1}");
        server.line("/vexrmb reload");
        await(m, "配置已重新加载");
        notifyPaid(pay, createOrder(pay, "playername=Steve&money=5&payway=ddm_tencent_all"));
        server.line("/vexrmb check");
        await(m, "CONSOLE issued server command: /coins add Steve 50");
    }

    @Test
    @Order(7)
    void newerVersionIsAnnounced() throws Exception {
        await(0, "\\[PixelPay\\] > 发现新版本: 9.9 \\(当前版本: 4.4\\)");
    }

    @Test
    @Order(8)
    void stopClosesLog() throws Exception {
        server.line("stop");
        String log = new String(Files.readAllBytes(new File(dir, "plugins/PixelPay/log.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.startsWith("上次的记录"), log);
        assertTrue(log.contains("点券订单发货完成 订单号: " + pointsOrder + " 支付类型: alipay 金额: 10.00"), log);
        assertTrue(!Bukkit.getPluginManager().isPluginEnabled("PixelPay"));
    }
}
