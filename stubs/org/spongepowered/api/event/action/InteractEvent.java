// 替身：Sponge API 7 的交互事件（org.spongepowered.api.event.action.InteractEvent）。
package org.spongepowered.api.event.action;

import org.spongepowered.api.event.cause.Cause;

import standin.SpongeEvent;

public class InteractEvent extends SpongeEvent {
    public InteractEvent(Cause cause) {
        super(cause);
    }
}
