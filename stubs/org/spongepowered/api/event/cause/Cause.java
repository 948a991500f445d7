// 替身：Sponge API 7 的事件原因（org.spongepowered.api.event.cause.Cause）。
package org.spongepowered.api.event.cause;

public final class Cause {
    private final Object root;

    private Cause(Object root) {
        this.root = root;
    }

    /**
     * The context is dropped here, while Sponge keeps it in the cause.
     */
    public static Cause of(EventContext context, Object cause) {
        return new Cause(cause);
    }

    public Object root() {
        return root;
    }
}
