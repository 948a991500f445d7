// 替身：Sponge API 7 的有界值（org.spongepowered.api.data.value.mutable.MutableBoundedValue），如生命值。
package org.spongepowered.api.data.value.mutable;

public interface MutableBoundedValue<E> {
    E get();
}
