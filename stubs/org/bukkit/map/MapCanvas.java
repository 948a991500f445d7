// 替身：Bukkit 的地图画布（org.bukkit.map.MapCanvas）：一张真正绘制的 128×128 图像。
package org.bukkit.map;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class MapCanvas {
    private final BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);

    public void drawImage(int x, int y, Image picture) {
        // Keeps raw RGB; Bukkit converts to map palette colors.
        image.getGraphics().drawImage(picture, x, y, null);
    }

    public BufferedImage getImage() {
        return image;
    }
}
