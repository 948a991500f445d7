// 替身：Sponge API 7 的命令管理器（org.spongepowered.api.command.CommandManager）：按别名登记命令；未登记的命令行照样打印出来（发货就是这样看到的）。
package org.spongepowered.api.command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.api.text.Text;

public class CommandManager {
    private final Map<String, CommandCallable> commands = new ConcurrentHashMap<>();

    public void register(Object plugin, CommandCallable callable, String... alias) {
        for (String a : alias) {
            commands.put(a.toLowerCase(), callable);
        }
    }

    public CommandResult process(CommandSource source, String arguments) {
        String[] parts = arguments.trim().split(" +", 2);
        CommandCallable callable = commands.get(parts[0].toLowerCase());
        if (callable == null) {
            System.out.println(source.getName() + " issued server command: /" + arguments);
            return CommandResult.empty();
        }
        try {
            return callable.process(source, parts.length > 1 ? parts[1] : "");
        } catch (CommandException e) {
            source.sendMessage(e.getText());
            return CommandResult.empty();
        }
    }
}
