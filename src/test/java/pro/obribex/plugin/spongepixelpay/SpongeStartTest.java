package pro.obribex.plugin.spongepixelpay;

import static standin.Console.await;
import static standin.Console.mark;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.PayServer;
import standin.SpongeServer;

/** SpongePixelPay：费率获取失败时什么也不登记 */
class SpongeStartTest {

    @Test
    void wrongKeyRegistersNothing(@TempDir File dir) throws Exception {
        int m = mark();
        PayServer pay = Console.startPay("4.4");
        Console.writeConfig("/assets/spongepixelpay/config.yml", new File(dir, "config/spongepixelpay/config.yml"), "http://vexrmb.jaltavel.cn", pay.getAddress());
        SpongeServer server = new SpongeServer(dir.getPath());
        await(m, "费率获取失败 插件将无法工作");
        server.line("/vexrmb");
        await(m, "Server issued server command: /vexrmb");
        pay.stop();
    }
}
