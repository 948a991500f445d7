// 替身：Sponge API 7 的丢弃物品事件（org.spongepowered.api.event.item.inventory.DropItemEvent）。
package org.spongepowered.api.event.item.inventory;

import org.spongepowered.api.event.cause.Cause;

import standin.SpongeEvent;

public class DropItemEvent extends SpongeEvent {
    public DropItemEvent(Cause cause) {
        super(cause);
    }
}
