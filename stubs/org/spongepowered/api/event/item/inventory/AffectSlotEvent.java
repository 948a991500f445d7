// 替身：Sponge API 7 的物品栏格子变动事件（org.spongepowered.api.event.item.inventory.AffectSlotEvent）。
package org.spongepowered.api.event.item.inventory;

import org.spongepowered.api.event.cause.Cause;

import standin.SpongeEvent;

public class AffectSlotEvent extends SpongeEvent {
    public AffectSlotEvent(Cause cause) {
        super(cause);
    }
}
