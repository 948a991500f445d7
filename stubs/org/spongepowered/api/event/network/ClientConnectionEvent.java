// 替身：Sponge API 7 的玩家连接事件（org.spongepowered.api.event.network.ClientConnectionEvent），只含断开连接。
package org.spongepowered.api.event.network;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.entity.living.humanoid.player.TargetPlayerEvent;

import standin.SpongeEvent;

public class ClientConnectionEvent {

    /**
     * Cancellable here through SpongeEvent, unlike Sponge's Disconnect, which cannot be cancelled.
     */
    public static class Disconnect extends SpongeEvent implements TargetPlayerEvent {
        private final Player player;

        public Disconnect(Cause cause, Player player) {
            super(cause);
            this.player = player;
        }

        @Override
        public Player getTargetEntity() {
            return player;
        }
    }
}
