// 替身服务器自用：Sponge 替身事件的共同部分（原因与取消）；真实的 Sponge 由它生成的事件实现类承担。
package standin;

import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.impl.AbstractEvent;

public abstract class SpongeEvent extends AbstractEvent implements Cancellable {
    private final Cause cause;
    private boolean cancelled;

    protected SpongeEvent(Cause cause) {
        this.cause = cause;
    }

    @Override
    public Cause getCause() {
        return cause;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
