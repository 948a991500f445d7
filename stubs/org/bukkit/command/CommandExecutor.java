// 替身：Bukkit 的命令执行器（org.bukkit.command.CommandExecutor）。
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
