// 替身：Sponge API 7 的可取消事件（org.spongepowered.api.event.Cancellable）。
package org.spongepowered.api.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
