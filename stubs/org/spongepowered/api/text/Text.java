// 替身：Sponge API 7 的文本（org.spongepowered.api.text.Text）。
package org.spongepowered.api.text;

public abstract class Text {
    final String content;

    Text(String content) {
        this.content = content;
    }

    public static LiteralText of(String content) {
        return new LiteralText(content);
    }

    public String toPlain() {
        // Strips § codes; Sponge's toPlain keeps them.
        return content.replaceAll("§.", "");
    }
}
