// 替身：Sponge API 7 的颜色（org.spongepowered.api.util.Color）。
package org.spongepowered.api.util;

public final class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color ofRgb(int rgb) {
        return new Color(rgb & 0xFFFFFF);
    }

    public int getRed() {
        return rgb >> 16 & 0xFF;
    }

    public int getGreen() {
        return rgb >> 8 & 0xFF;
    }

    public int getBlue() {
        return rgb & 0xFF;
    }
}
