/*
 * A cancellable Sponge event carrying a player and an order's JSON, returned by getPayCallback.
 * The cancelled flag is only stored, so whether shipping happens depends on whoever posts the
 * event reading isCancelled afterwards.
 */
package pro.obribex.plugin.spongepixelpay.event;

import com.google.gson.JsonObject;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;
import org.spongepowered.api.event.entity.living.humanoid.player.TargetPlayerEvent;
import org.spongepowered.api.event.impl.AbstractEvent;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;

//已支付订单发货前（取消时不发货）
public class PlayerShipPayEvent extends AbstractEvent implements TargetPlayerEvent, Cancellable {
	private Player player;
	private JsonObject json;
	private boolean cancelled;
	/**
	 * The cause is built for each instance from the plugin container with an empty context.
	 */
	private Cause cause = Cause.of(EventContext.empty(), SpongePixelPay.getPluginContainer());

	public PlayerShipPayEvent(Player player, JsonObject order) {
		this.player = player;
		this.json = order;
	}

	/**
	 * Returns the JsonObject passed in, not a copy, so changes made by listeners reach the
	 * caller's object.
	 */
	public JsonObject getPayCallback() {
		return json;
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
