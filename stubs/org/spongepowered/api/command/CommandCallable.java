// 替身：Sponge API 7 的可执行命令（org.spongepowered.api.command.CommandCallable）。
package org.spongepowered.api.command;

public interface CommandCallable {
    CommandResult process(CommandSource source, String arguments) throws CommandException;
}
