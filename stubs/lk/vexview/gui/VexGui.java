// 替身：VexView 的界面（lk.vexview.gui.VexGui）：背景图与组件。
package lk.vexview.gui;

import java.util.List;

import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexCheckBox;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexTextField;

public class VexGui {
    private final String url;
    private final List<VexComponents> components;

    public VexGui(String url, int x, int y, int w, int h, int xs, int ys, List<VexComponents> components) {
        this.url = url;
        this.components = components;
    }

    public VexTextField getTextField() {
        for (VexComponents c : components) {
            if (c instanceof VexTextField) {
                return (VexTextField) c;
            }
        }
        return null;
    }

    public VexCheckBox getCheckBoxById(int id) {
        for (VexComponents c : components) {
            if (c instanceof VexCheckBox && ((VexCheckBox) c).getId() == id) {
                return (VexCheckBox) c;
            }
        }
        return null;
    }

    public VexButton getButtonById(Object id) {
        for (VexComponents c : components) {
            if (c instanceof VexButton && String.valueOf(((VexButton) c).getId()).equals(String.valueOf(id))) {
                return (VexButton) c;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(url);
        components.forEach(c -> sb.append("\n  ").append(c));
        return sb.toString();
    }
}
