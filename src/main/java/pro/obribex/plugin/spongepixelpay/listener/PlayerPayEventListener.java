/*
 * Handles the payment lifecycle events. On start it sends a message and runs the configured
 * openCommands from the console. On close it puts the saved old item back in the main hand. On
 * success it asks the pay API to ship the order off the main thread. When that reply reports error
 * 0, it posts a cancellable ship event back on the main thread, then hands out the reward through
 * Utils.ship.
 */
package pro.obribex.plugin.spongepixelpay.listener;

import com.google.gson.JsonObject;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.data.type.HandTypes;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.item.inventory.ItemStack;
import org.spongepowered.api.scheduler.Task;

import pro.obribex.plugin.spongepixelpay.PlayerPaying;
import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.config.Config;
import pro.obribex.plugin.spongepixelpay.config.Messages;
import pro.obribex.plugin.spongepixelpay.event.PlayerClosePayEvent;
import pro.obribex.plugin.spongepixelpay.event.PlayerShipPayEvent;
import pro.obribex.plugin.spongepixelpay.event.PlayerStartPayEvent;
import pro.obribex.plugin.spongepixelpay.event.PlayerSuccessPayEvent;
import pro.obribex.plugin.spongepixelpay.utils.Utils;

public class PlayerPayEventListener {
	
	@Listener
	public void onPayStart(PlayerStartPayEvent e) {
		Player p = e.getTargetEntity();
		Messages.sendMessage(p, "PAY_STATR_EVENT");
		PlayerPaying paying = e.getPlayerPaying();
		String pay = Utils.getInstance().getPaywayString(paying.getPayway());
		String money = Double.toString(paying.getMoney());
		// {0} is the player name, {1} the amount and {2} the pay-way label. For example, "give {0}
		// {1}" for Player1 paying 5 becomes "give Player1 5.0", since Double.toString is used.
		// Config must have been loaded already, because its fields are static.
		for(String cmd : new Config().getOpenCommands()) {
			Sponge.getCommandManager().process(Sponge.getServer().getConsole(),
					cmd.replace("{0}", p.getName()).replace("{1}", money).replace("{2}", pay));
		}
	}
	
	@Listener
	public void onPayClose(PlayerClosePayEvent e) {
		Player p = e.getTargetEntity();
		Messages.sendMessage(p, "PAY_CLOSE_EVENT");
		ItemStack oldItem = e.getPlayerPaying().getOldItem();
		if(oldItem != null) {
			p.setItemInHand(HandTypes.MAIN_HAND, oldItem);
		}
	}
	
	@Listener
	public void onPaySuccess(PlayerSuccessPayEvent e) {
		Player p = e.getTargetEntity();
		Messages.sendMessage(p, "PAY_SUCCESS_EVENT");
		String order = e.getPayCallback().get("order").getAsString();
		//发货要联网, 放在异步线程上; 发放回到主线程上
		Task.builder().async().execute(new Runnable() {
			@Override
			public void run() {
				JsonObject json = SpongePixelPay.getPayAPI().s_ship(order);
				if(json!=null&&json.get("error").getAsInt()==0) {
					Task.builder().execute(new Runnable() {
						@Override
						public void run() {
							PlayerShipPayEvent shipPayEvent = new PlayerShipPayEvent(p,e.getPayCallback());
							// post returns true when a listener cancelled the ship event, and then
							// the reward is skipped.
							if(Sponge.getEventManager().post(shipPayEvent)) return;
							Utils.getInstance().ship(e.getTargetEntity(),e.getPayCallback());
						}
					}).submit(SpongePixelPay.getInstance());
				}
			}
		}).submit(SpongePixelPay.getInstance());
	}
}
