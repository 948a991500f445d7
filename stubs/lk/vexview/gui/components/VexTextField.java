// 替身：VexView 的输入框（lk.vexview.gui.components.VexTextField）；玩家输入的文字由替身服务器的 type 命令填入。
package lk.vexview.gui.components;

public class VexTextField extends VexComponents {
    private final int id;
    private String typedText = "";

    public VexTextField(int x, int y, int w, int h, int maxString, int id) {
        this.id = id;
    }

    public String getTypedText() {
        return typedText;
    }

    public void setTypedText(String text) {
        typedText = text;
    }

    @Override
    public String toString() {
        return "输入框 " + id + " [" + typedText + "]";
    }
}
