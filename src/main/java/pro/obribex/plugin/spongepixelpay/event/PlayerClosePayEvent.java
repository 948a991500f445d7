/*
 * A Sponge event for a player and their PlayerPaying record. It is cancellable only through a
 * stored flag, which whoever posts the event must read back. Its cause holds the plugin container
 * with an empty context.
 */
package pro.obribex.plugin.spongepixelpay.event;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;
import org.spongepowered.api.event.entity.living.humanoid.player.TargetPlayerEvent;
import org.spongepowered.api.event.impl.AbstractEvent;

import pro.obribex.plugin.spongepixelpay.PlayerPaying;
import pro.obribex.plugin.spongepixelpay.SpongePixelPay;

//玩家结束支付（取消时不结束）
public class PlayerClosePayEvent extends AbstractEvent implements TargetPlayerEvent, Cancellable {
	private Player player;
	private PlayerPaying playerPaying;
	private boolean cancelled;
	/**
	 * getPluginContainer is called for each new event, so the plugin container must exist before
	 * any such event is constructed.
	 */
	private Cause cause = Cause.of(EventContext.empty(), SpongePixelPay.getPluginContainer());

	public PlayerClosePayEvent(Player player, PlayerPaying playerPaying) {
		this.player = player;
		this.playerPaying = playerPaying;
	}

	public PlayerPaying getPlayerPaying() {
		return playerPaying;
	}

	@Override
	public Player getTargetEntity() {
		return player;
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
