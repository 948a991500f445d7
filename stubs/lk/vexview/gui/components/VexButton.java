// 替身：VexView 的按钮（lk.vexview.gui.components.VexButton）：编号、文字、网页地址。
package lk.vexview.gui.components;

public class VexButton extends VexComponents {
    private final Object id;
    private final String name;
    private String webUrl;

    public VexButton(Object id, String name, String url1, String url2, int x, int y, int w, int h) {
        this.id = id;
        this.name = name;
    }

    public Object getId() {
        return id;
    }

    public void setWebUrl(String url) {
        webUrl = url;
    }

    @Override
    public String toString() {
        return "按钮 " + id + " " + name + (webUrl == null ? "" : " -> " + webUrl);
    }
}
