// 替身：VexView 的动图（lk.vexview.gui.components.expand.VexGifImage）。
package lk.vexview.gui.components.expand;

import lk.vexview.gui.components.VexComponents;

public class VexGifImage extends VexComponents {
    private final String url;

    public VexGifImage(String url, int x, int y, int w, int h, int xs, int ys) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "图片 " + url;
    }
}
