// 替身：Sponge API 7 的手（org.spongepowered.api.data.type.HandType）。
package org.spongepowered.api.data.type;

public interface HandType {
}
