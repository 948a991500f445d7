// 替身：Sponge API 7 的命令结果（org.spongepowered.api.command.CommandResult）。
package org.spongepowered.api.command;

public class CommandResult {
    private static final CommandResult SUCCESS = new CommandResult();
    private static final CommandResult EMPTY = new CommandResult();

    public static CommandResult success() {
        return SUCCESS;
    }

    public static CommandResult empty() {
        return EMPTY;
    }
}
