package cn.jaltavel.vexrmb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Console.await;
import static standin.Console.mark;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BukkitServer;
import standin.Console;
import standin.PayServer;

/** PixelPay：没有或填错 SID/Key 时停用 */
class BukkitStartTest {

    @Test
    void withoutSidAndKeyDisablesAfterTenSeconds(@TempDir File dir) throws Exception {
        int m = mark();
        BukkitServer server = new BukkitServer(dir.getPath());
        await(m, "请在配置文件中按照提示格式正确的填入SID和Key信息并重启服务器方可使用");
        assertTrue(server.getPlugin().isEnabled());
        await(m, "Disabling PixelPay", 15);
        assertFalse(server.getPlugin().isEnabled());
    }

    @Test
    void wrongKeyDisables(@TempDir File dir) throws Exception {
        int m = mark();
        PayServer pay = Console.startPay("4.4");
        Console.writeConfig("/config.yml", new File(dir, "plugins/PixelPay/config.yml"), "https://payment-api.example", pay.getAddress(),
                "#SID: .*", "SID: '10001'", "#Key: .*", "Key: wrong");
        BukkitServer server = new BukkitServer(dir.getPath());
        await(m, "请填写正确的 SID 及 Key 信息");
        assertFalse(server.getPlugin().isEnabled());
        pay.stop();
    }
}
