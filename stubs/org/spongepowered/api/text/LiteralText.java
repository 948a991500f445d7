// 替身：Sponge API 7 的纯文字文本（org.spongepowered.api.text.LiteralText）。
package org.spongepowered.api.text;

public final class LiteralText extends Text {
    LiteralText(String content) {
        super(content);
    }
}
