// 替身：Sponge API 7 的游戏初始化事件（org.spongepowered.api.event.game.state.GameInitializationEvent）。
package org.spongepowered.api.event.game.state;

import org.spongepowered.api.event.cause.Cause;

import standin.SpongeEvent;

/**
 * Cancellable here through SpongeEvent, unlike Sponge, where initialization cannot be cancelled.
 */
public class GameInitializationEvent extends SpongeEvent {
    public GameInitializationEvent(Cause cause) {
        super(cause);
    }
}
