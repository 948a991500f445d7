// 替身：Sponge API 7 的命令异常（org.spongepowered.api.command.CommandException）。
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

public class CommandException extends Exception {
    private final Text text;

    public CommandException(Text message) {
        super(message.toPlain());
        text = message;
    }

    public Text getText() {
        return text;
    }
}
