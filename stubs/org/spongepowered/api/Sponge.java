// 替身：Sponge API 7 的入口（org.spongepowered.api.Sponge）。服务器就是 Forge 的 MinecraftServer（与真实的 SpongeForge 相同）。
package org.spongepowered.api;

import net.minecraftforge.fml.server.FMLServerHandler;

import org.spongepowered.api.command.CommandManager;
import org.spongepowered.api.event.EventManager;

public final class Sponge {
    private static final EventManager eventManager = new EventManager();
    private static final CommandManager commandManager = new CommandManager();

    public static EventManager getEventManager() {
        return eventManager;
    }

    public static CommandManager getCommandManager() {
        return commandManager;
    }

    public static Server getServer() {
        return FMLServerHandler.instance().getServer();
    }
}
