// 替身：Sponge API 7 的命令结果（org.spongepowered.api.command.CommandResult）。
package org.spongepowered.api.command;

public class CommandResult {
    private static final CommandResult SUCCESS = new CommandResult(1);
    private static final CommandResult EMPTY = new CommandResult(0);
    private final int successCount;

    private CommandResult(int successCount) {
        this.successCount = successCount;
    }

    public static CommandResult success() {
        return SUCCESS;
    }

    public static CommandResult empty() {
        return EMPTY;
    }

    @Override
    public String toString() {
        return "CommandResult{successCount=" + successCount + "}";
    }
}
