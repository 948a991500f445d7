// 替身：Sponge API 7 的以玩家为目标的事件（org.spongepowered.api.event.entity.living.humanoid.player.TargetPlayerEvent）。
package org.spongepowered.api.event.entity.living.humanoid.player;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Event;

public interface TargetPlayerEvent extends Event {
    Player getTargetEntity();
}
