// 替身：Sponge API 7 的命令参数元素（org.spongepowered.api.command.args.CommandElement）：一个参数读入一个词。
package org.spongepowered.api.command.args;

import org.spongepowered.api.text.Text;

public abstract class CommandElement {
    private final Text key;

    protected CommandElement(Text key) {
        this.key = key;
    }

    public Text getKey() {
        return key;
    }

    /** 把一个词转成参数值，不合格时返回 null */
    public abstract Object parseValue(String word);
}
