// 替身：Sponge API 7 的重新加载事件（org.spongepowered.api.event.game.GameReloadEvent）。
package org.spongepowered.api.event.game;

import org.spongepowered.api.event.cause.Cause;

import standin.SpongeEvent;

/**
 * Cancellable here through SpongeEvent, unlike Sponge, where a reload event cannot be cancelled.
 */
public class GameReloadEvent extends SpongeEvent {
    public GameReloadEvent(Cause cause) {
        super(cause);
    }
}
