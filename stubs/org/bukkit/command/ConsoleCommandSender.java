// 替身：Bukkit 的控制台（org.bukkit.command.ConsoleCommandSender），收到的消息打印出来（颜色代码去掉）。
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println(message.replaceAll("§.", ""));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
