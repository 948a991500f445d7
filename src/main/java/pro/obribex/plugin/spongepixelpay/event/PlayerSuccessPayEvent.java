/*
 * A success form of the close-payment event that also carries the payment service's callback as a
 * JSON object, whose order field the ship listener reads.
 */
package pro.obribex.plugin.spongepixelpay.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.spongepowered.api.entity.living.player.Player;

import pro.obribex.plugin.spongepixelpay.PlayerPaying;

public class PlayerSuccessPayEvent extends PlayerClosePayEvent {
	private JsonObject json;
	
	public PlayerSuccessPayEvent(Player player,PlayerPaying playerPaying,JsonElement callback) {
		super(player,playerPaying);
		json = callback.getAsJsonObject();
	}
	public JsonObject getPayCallback() {
		return json;
	}
}
