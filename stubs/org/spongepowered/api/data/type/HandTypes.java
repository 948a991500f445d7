// 替身：Sponge API 7 的手的种类（org.spongepowered.api.data.type.HandTypes）。
package org.spongepowered.api.data.type;

public final class HandTypes {
    public static final HandType MAIN_HAND = new HandType() {
    };
}
