// 替身：Minecraft 1.12 的服务器（net.minecraft.server.MinecraftServer）；在 SpongeForge 上它就是 Sponge 的 Server。
package net.minecraft.server;

import java.util.Optional;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;

import org.spongepowered.api.Server;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

public class MinecraftServer implements Server {
    private final PlayerList playerList = new PlayerList();
    private final CommandSource console = new CommandSource() {
        @Override
        public String getName() {
            return "Server";
        }

        @Override
        public void sendMessage(Text message) {
            System.out.println(message.toPlain());
        }
    };

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return playerList;
    }

    @Override
    public Optional<Player> getPlayer(String name) {
        for (EntityPlayerMP player : playerList.func_181057_v()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return Optional.of(player);
            }
        }
        return Optional.empty();
    }

    @Override
    public CommandSource getConsole() {
        return console;
    }
}
