// 替身：Sponge API 7 的命令参数表（org.spongepowered.api.command.args.CommandContext）。
package org.spongepowered.api.command.args;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CommandContext {
    private final Map<String, Object> args = new HashMap<>();

    public void putArg(String key, Object value) {
        args.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getOne(String key) {
        return Optional.ofNullable((T) args.get(key));
    }
}
