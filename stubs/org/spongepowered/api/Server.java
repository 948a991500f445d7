// 替身：Sponge API 7 的服务器接口（org.spongepowered.api.Server）。
package org.spongepowered.api;

import java.util.Optional;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.entity.living.player.Player;

public interface Server {
    Optional<Player> getPlayer(String name);

    CommandSource getConsole();
}
