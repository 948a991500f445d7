package pro.obribex.plugin.spongepixelpay;

import static standin.Console.await;
import static standin.Console.mark;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.PayServer;
import standin.SpongeServer;

/** SpongePixelPay：每 Time 分钟为在线玩家发放已支付的订单 */
class SpongeTimerTest {

    @Test
    void timerShipsPaidOrderOfOnlinePlayer(@TempDir File dir) throws Exception {
        int m = mark();
        PayServer pay = Console.startPay("4.4");
        Console.writeConfig("/assets/spongepixelpay/config.yml", new File(dir, "config/spongepixelpay/config.yml"), "http://vexrmb.jaltavel.cn", pay.getAddress(),
                "your-key", "k1", "Time: 5", "Time: 1");
        SpongeServer server = new SpongeServer(dir.getPath());
        server.line("join Steve");
        Console.notifyPaid(pay, Console.createOrder(pay, "playername=Steve&money=2&payway=ddm_wechat_all"));
        await(m, "Server issued server command: /money give Steve 20", 75);
        pay.stop();
    }
}
