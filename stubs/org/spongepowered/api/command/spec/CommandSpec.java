// 替身：Sponge API 7 的命令规格（org.spongepowered.api.command.spec.CommandSpec）：按别名找子命令，按参数元素读入参数，再交给执行器。
package org.spongepowered.api.command.spec;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.api.command.CommandCallable;
import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.text.Text;

public final class CommandSpec implements CommandCallable {
    private final Map<String, CommandCallable> children = new HashMap<>();
    private CommandElement[] elements = new CommandElement[0];
    private CommandExecutor executor;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public CommandResult process(CommandSource source, String arguments) throws CommandException {
        String[] words = arguments.trim().isEmpty() ? new String[0] : arguments.trim().split(" +");
        if (words.length > 0 && children.containsKey(words[0].toLowerCase())) {
            String rest = arguments.trim().substring(words[0].length());
            return children.get(words[0].toLowerCase()).process(source, rest);
        }
        // The word count must equal the element count exactly here, while Sponge elements can take
        // zero or several words, as optional or remaining-text elements do.
        if (words.length < elements.length) {
            throw new CommandException(Text.of("Not enough arguments!"));
        }
        if (words.length > elements.length) {
            throw new CommandException(Text.of("Too many arguments!"));
        }
        CommandContext context = new CommandContext();
        for (int i = 0; i < elements.length; i++) {
            Object value = elements[i].parseValue(words[i]);
            if (value == null) {
                // Every parse failure reports that a number was expected, whichever element
                // failed, whereas Sponge elements raise their own ArgumentParseException message.
                throw new CommandException(Text.of("Expected a number, but input '" + words[i] + "' was not"));
            }
            context.putArg(elements[i].getKey().toPlain(), value);
        }
        return executor.execute(source, context);
    }

    public static final class Builder {
        private final CommandSpec spec = new CommandSpec();

        /** 替身服务器不检查权限（没有权限插件时的服主） */
        public Builder permission(String permission) {
            return this;
        }

        public Builder child(CommandCallable child, String... aliases) {
            for (String alias : aliases) {
                spec.children.put(alias.toLowerCase(), child);
            }
            return this;
        }

        public Builder executor(CommandExecutor executor) {
            spec.executor = executor;
            return this;
        }

        public Builder arguments(CommandElement... args) {
            spec.elements = args;
            return this;
        }

        public CommandSpec build() {
            return spec;
        }
    }
}
