// 替身：Sponge API 7 的事件上下文（org.spongepowered.api.event.cause.EventContext）。
package org.spongepowered.api.event.cause;

public final class EventContext {
    private static final EventContext EMPTY = new EventContext();

    public static EventContext empty() {
        return EMPTY;
    }
}
