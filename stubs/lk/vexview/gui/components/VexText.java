// 替身：VexView 的文字（lk.vexview.gui.components.VexText）。
package lk.vexview.gui.components;

import java.util.List;

public class VexText extends VexComponents {
    private final List<String> text;

    public VexText(int x, int y, List<String> text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "文字 " + String.join(" | ", text);
    }
}
