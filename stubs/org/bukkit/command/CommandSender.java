// 替身：Bukkit 的命令发送者（org.bukkit.command.CommandSender）。
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
