// 替身：Minecraft 1.12 的手（net.minecraft.util.EnumHand）。
package net.minecraft.util;

public enum EnumHand {
    /**
     * Only MAIN_HAND exists here; Minecraft also has OFF_HAND.
     */
    MAIN_HAND
}
