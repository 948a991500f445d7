package pro.obribex.plugin.spongepixelpay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Console.await;
import static standin.Console.count;
import static standin.Console.mark;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import pro.obribex.plugin.spongepixelpay.utils.MapUtils;
import standin.Console;
import standin.PayServer;
import standin.SpongeServer;

/** SpongePixelPay：启动、扫码充值、礼包、检查、支付中的限制、上传与重新加载 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpongeTest {
    @TempDir
    static File dir;
    static File folder;
    static PayServer pay;
    static SpongeServer server;

    static void config(String key) throws Exception {
        Console.writeConfig("/assets/spongepixelpay/config.yml", new File(folder, "config.yml"), "http://vexrmb.jaltavel.cn", pay.getAddress(),
                "your-key", key, "Time: 5", "Time: 0");
    }

    @BeforeAll
    static void start() throws Exception {
        mark();
        pay = Console.startPay("4.4");
        folder = new File(dir, "config/spongepixelpay");
        config("k1");
        server = new SpongeServer(dir.getPath());
        server.line("join Steve");
    }

    @AfterAll
    static void stopPay() {
        pay.stop();
    }

    /** 开始支付，返回地图编号 */
    static String payByMap(String args) throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb " + args);
        return await(m, "\\[Steve\\] 手上物品: 1xfilled_map#(\\d+)");
    }

    static void scanAndPay() throws Exception {
        server.line("look Steve");
        Console.scanAndPay(new File(dir, "Steve-map.png"));
    }

    @Test
    @Order(1)
    void startWritesFilesUploadsKitsAndAnswers() throws Exception {
        assertTrue(new File(folder, "messages.yml").exists() && new File(folder, "shop.yml").exists());
        await(0, "礼包已上传 vip 30元");
        int m = mark();
        server.line("/vexrmb");
        await(m, "/vexrmb check 检查已支付的订单");
    }

    @Test
    @Order(2)
    void payShowsQrMapAndDeliversOnceWhenPaid() throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb pay wx 10");
        server.line("/vexrmb");
        assertEquals(0, count(m, "手上物品"));
        await(m, "\\[Steve\\] 手上物品: 1xfilled_map#\\d+");
        await(m, "Server issued server command: /tell Steve 请用微信扫码支付10.0元");
        scanAndPay();
        await(m, "\\[Steve\\] 手上物品: 1xstick#0");
        await(m, "Server issued server command: /money give Steve 100");
        Thread.sleep(3000);
        assertEquals(1, count(m, "/money give"));
    }

    @Test
    @Order(3)
    void payRefusesConsoleAndSmallAmount() throws Exception {
        int m = mark();
        server.line("/vexrmb pay wx 10");
        await(m, "^只有玩家可以支付");
        server.line("Steve: /vexrmb pay wx 0.5");
        await(m, "\\[Steve\\] 金额不能小于1元");
        assertEquals(0, count(m, "新订单"));
    }

    @Test
    @Order(4)
    void kitIsPaidByItsPriceAndDelivered() throws Exception {
        int m = mark();
        server.line("Steve: /vexrmb kit zfb nokit");
        await(m, "\\[Steve\\] 没有这个礼包");
        payByMap("kit zfb vip");
        await(m, "玩家 Steve 30.00元 alipay 礼包 vip");
        scanAndPay();
        await(m, "Server issued server command: /lp user Steve parent addtemp vip 30d");
    }

    @Test
    @Order(5)
    void checkShipsPaidOrderThenWaitsCheckTime() throws Exception {
        int m = mark();
        Console.notifyPaid(pay, Console.createOrder(pay, "playername=Steve&money=3&payway=ddm_tencent_all"));
        server.line("/vexrmb check");
        await(m, "Server issued server command: /money give Steve 30");
        server.line("/vexrmb check");
        await(m, "^检查太频繁了, 请稍后再试");
    }

    @Test
    @Order(6)
    void whilePayingActionsAreCancelledAndDropDeathQuitClose() throws Exception {
        int m = mark();
        payByMap("pay qq 5");
        server.line("Steve: /vexrmb pay qq 5");
        await(m, "\\[Steve\\] 你还有未完成的支付");
        server.line("use Steve");
        server.line("click Steve");
        server.line("slot Steve");
        await(m, "^AffectSlotEvent 被取消");
        assertEquals(3, count(m, "Event 被取消"));
        server.line("drop Steve");
        await(m, "^DropItemEvent 被取消");
        await(m, "\\[Steve\\] 丢出地图, 支付已取消");
        await(m, "\\[Steve\\] 手上物品: 1xstick#0");
        payByMap("pay qq 5");
        server.line("hit Steve 5");
        assertEquals(1, count(m, "支付已结束"));
        server.line("hit Steve 30");
        await(m, "\\[Steve\\] 你死了, 支付已取消");
        payByMap("pay qq 5");
        server.line("quit Steve");
        assertEquals(3, count(m, "支付已结束"));
        server.line("join Steve");
    }

    @Test
    @Order(7)
    void uploadAndReloadReadFilesAgain() throws Exception {
        int m = mark();
        Files.write(new File(folder, "shop.yml").toPath(), "gold:\n  money: 8\n  desc: 金币\n  commands: []\n".getBytes(StandardCharsets.UTF_8));
        server.line("/vexrmb upload");
        await(m, "礼包已上传 gold 8元 金币");
        Files.write(new File(folder, "messages.yml").toPath(), "COMMAND_VEXRMB: 自定义帮助\n".getBytes(StandardCharsets.UTF_8));
        server.line("reload");
        server.line("/vexrmb");
        await(m, "^自定义帮助");
        config("wrong");
        server.line("/vexrmb reload");
        await(m, "费率获取失败 插件将无法工作");
    }

    @Test
    @Order(8)
    void qrCodeOfCustomImageTypeFillsTheMap() {
        ColorModel grayAlpha = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
        BufferedImage qrCode = new BufferedImage(grayAlpha, grayAlpha.createCompatibleWritableRaster(256, 256), false, null);
        assertEquals(128, MapUtils.fillImage(qrCode).getWidth());
    }
}
