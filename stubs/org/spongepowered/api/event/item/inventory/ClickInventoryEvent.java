// 替身：Sponge API 7 的点击物品栏事件（org.spongepowered.api.event.item.inventory.ClickInventoryEvent）。
package org.spongepowered.api.event.item.inventory;

import org.spongepowered.api.event.cause.Cause;

import standin.SpongeEvent;

public class ClickInventoryEvent extends SpongeEvent {
    public ClickInventoryEvent(Cause cause) {
        super(cause);
    }
}
