// 替身：Sponge API 7 的命令来源（org.spongepowered.api.command.CommandSource）。
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

public interface CommandSource {
    String getName();

    void sendMessage(Text message);
}
