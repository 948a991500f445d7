// 替身：VexView 客户端界面插件的 API（lk.vexview.api.VexViewAPI）：记住玩家打开的界面并打印其内容。
package lk.vexview.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;

import org.bukkit.entity.Player;

public class VexViewAPI {
    private static final Map<String, OpenedVexGui> opened = new ConcurrentHashMap<>();

    public static void openGui(Player player, VexGui gui) {
        opened.put(player.getName(), new OpenedVexGui(gui));
        player.sendMessage("打开界面 " + gui);
    }

    public static OpenedVexGui getPlayerCurrentGui(Player player) {
        return opened.get(player.getName());
    }
}
