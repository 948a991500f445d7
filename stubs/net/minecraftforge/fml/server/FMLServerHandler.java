// 替身：Forge 的 FMLServerHandler（net.minecraftforge.fml.server.FMLServerHandler），交出正在运行的服务器。
package net.minecraftforge.fml.server;

import net.minecraft.server.MinecraftServer;

public class FMLServerHandler {
    private static final FMLServerHandler INSTANCE = new FMLServerHandler();
    private final MinecraftServer server = new MinecraftServer();

    public static FMLServerHandler instance() {
        return INSTANCE;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
