// 替身：Sponge API 7 的实体受伤事件（org.spongepowered.api.event.entity.DamageEntityEvent）。
package org.spongepowered.api.event.entity;

import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.event.cause.Cause;

import standin.SpongeEvent;

public class DamageEntityEvent extends SpongeEvent {
    private final Entity target;
    private final double finalDamage;

    public DamageEntityEvent(Cause cause, Entity target, double finalDamage) {
        super(cause);
        this.target = target;
        this.finalDamage = finalDamage;
    }

    public Entity getTargetEntity() {
        return target;
    }

    /**
     * This value is fixed when the event is built, while Sponge computes it from the base damage
     * and its modifiers.
     */
    public double getFinalDamage() {
        return finalDamage;
    }
}
