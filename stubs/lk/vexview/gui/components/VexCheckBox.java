// 替身：VexView 的选择框（lk.vexview.gui.components.VexCheckBox）；由替身服务器的 tick 命令勾选。
package lk.vexview.gui.components;

public class VexCheckBox extends VexComponents {
    private final int id;
    private boolean checked;

    public VexCheckBox(int id, String url1, String url2, int x, int y, int w, int h, boolean checked) {
        this.id = id;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "选择框 " + id + (checked ? " [x]" : " [ ]");
    }
}
