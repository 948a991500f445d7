// 替身：Sponge API 7 的事件（org.spongepowered.api.event.Event）。
package org.spongepowered.api.event;

import org.spongepowered.api.event.cause.Cause;

public interface Event {
    Cause getCause();

    default Object getSource() {
        return getCause().root();
    }
}
