// 替身：VexView 中玩家已打开的界面（lk.vexview.gui.OpenedVexGui）。
package lk.vexview.gui;

public class OpenedVexGui {
    private final VexGui gui;

    public OpenedVexGui(VexGui gui) {
        this.gui = gui;
    }

    public VexGui getVexGui() {
        return gui;
    }
}
