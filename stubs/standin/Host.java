// 替身服务器（宿主部分）两个启动器共用的部分：从控制台读行，玩家执行命令的行，把地图画成 PNG。
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public abstract class Host {
    protected final File dir;

    protected Host(String dir) {
        this.dir = new File(dir);
    }

    /** 在服务器主线程上执行 */
    protected abstract void onMain(Runnable task) throws Exception;

    /** 玩家（name 为 null 时是控制台）执行一条命令 */
    protected abstract void command(String name, String commandLine);

    /** 其余的行：join、quit、drop、look 等；stop 时返回 false */
    protected abstract boolean other(String[] words) throws Exception;

    /** 执行一行控制台输入；stop 时返回 false */
    public boolean line(String line) throws Exception {
        String text = line.trim();
        int colon = text.indexOf(": /");
        boolean[] running = {true};
        onMain(() -> {
            try {
                if (text.startsWith("/")) {
                    command(null, text.substring(1));
                } else if (colon > 0) {
                    command(text.substring(0, colon), text.substring(colon + 3));
                } else if (!text.isEmpty()) {
                    running[0] = other(text.split(" +", 3));
                }
            } catch (Exception e) {
                System.out.println("无法执行 \"" + text + "\": " + e);
            }
        });
        return running[0];
    }

    protected void saveMap(String name, BufferedImage image) throws Exception {
        File file = new File(dir, name + "-map.png");
        ImageIO.write(image, "png", file);
        System.out.println(name + " 手上的地图已画到 " + file);
    }

    protected static void readConsole(Host host) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (host.line(line == null ? "stop" : line));
        System.exit(0);
    }
}
