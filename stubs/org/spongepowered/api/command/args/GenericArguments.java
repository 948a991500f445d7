// 替身：Sponge API 7 的常用参数（org.spongepowered.api.command.args.GenericArguments）。
package org.spongepowered.api.command.args;

import org.spongepowered.api.text.Text;

public class GenericArguments {

    public static CommandElement string(Text key) {
        return new CommandElement(key) {
            @Override
            public Object parseValue(String word) {
                return word;
            }
        };
    }

    public static CommandElement doubleNum(Text key) {
        return new CommandElement(key) {
            @Override
            public Object parseValue(String word) {
                try {
                    return Double.parseDouble(word);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        };
    }
}
