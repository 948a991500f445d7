/*
 * Tracks one player's in-game recharge, either a plain amount or a kit, from order creation to
 * close. startPay adds the player to ongoing and creates the order and QR code off the main
 * thread. Back on the main thread it posts a start event, registers the payment in payings, hands
 * out the QR map and begins polling the order list every 1.5 seconds. When the order appears in
 * that list, or a step fails, closePay runs on the main thread; unless its event is cancelled, it
 * stops polling and drops the player from both static collections.
 */
package pro.obribex.plugin.spongepixelpay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.data.type.HandTypes;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.item.inventory.ItemStack;
import org.spongepowered.api.scheduler.Task;

import pro.obribex.plugin.spongepixelpay.config.Messages;
import pro.obribex.plugin.spongepixelpay.event.PlayerClosePayEvent;
import pro.obribex.plugin.spongepixelpay.event.PlayerStartPayEvent;
import pro.obribex.plugin.spongepixelpay.event.PlayerSuccessPayEvent;
import pro.obribex.plugin.spongepixelpay.kit.Kit;
import pro.obribex.plugin.spongepixelpay.payapi.PayAPI;
import pro.obribex.plugin.spongepixelpay.utils.CMap;
import pro.obribex.plugin.spongepixelpay.utils.MapUtils;

//玩家正在进行的交易（包括地图为空的时候）
public class PlayerPaying {
	//正在充值的玩家们
	public static List<Player> ongoing = new ArrayList<>();
	/**
	 * Holds only payments whose map has been handed out; ongoing also covers the stage before
	 * that, so isOngoing can be true while isPaying is false.
	 */
	private static Map<Player, PlayerPaying> payings = new HashMap<>();
	private Player player;
	private PayAPI.PaymentMethod payway;
	private double money;
	private Kit kit; //礼包

	private Task task;

	/**
	 * Main-hand item captured just before the map is given; null until then.
	 */
	private ItemStack oldItem;

	public PlayerPaying(Player player, PayAPI.PaymentMethod payway, double money) {
		this.player = player;
		this.payway = payway;
		this.money = money;
	}

	/**
	 * The amount comes from the kit's price, and a non-null kit switches startPay to the kit form
	 * of createOrders.
	 */
	public PlayerPaying(Player player, PayAPI.PaymentMethod payway, Kit kit) {
		this(player, payway, kit.getMoney());
		this.kit = kit;
	}

	public void startPay() {
		ongoing.add(player);
		//创建订单和二维码要联网, 放在异步线程上; 地图和支付列表回到主线程上处理
		Task.builder().async().execute(new Runnable() {
			@Override
			public void run() {
				Messages.sendMessage(player, "PAY_ORDER_CREATE");
				PayAPI payAPI = SpongePixelPay.getPayAPI();
				Map<String, String> map;
				if (isKitMod()) {
					map = payAPI.createOrders(payway, player.getName(), kit);
				}else{
					map = payAPI.createOrders(payway, player.getName(), money);
				}
				// The order number is read from the %order% key; without it, creation counts as
				// failed and the payment closes as a plain, non-success close back on the main
				// thread.
				String order = map.get("%order%");
				if (order == null) {
					Messages.sendMessage(player, "PAY_ORDER_CREATE_FAILED");
					Task.builder().execute(() -> closePay(null)).submit(SpongePixelPay.getInstance());
					return;
				}
				Messages.sendMessage(player, "PAY_ORDER_CREATE_SUCCESS");
				Messages.sendMessage(player, "PAY_QRCODE_CREATE");
				BufferedImage image = payAPI.createQrcode(payway, order);
				if (image == null) {
					Messages.sendMessage(player, "PAY_QRCODE_CREATE_FAILED");
					Task.builder().execute(() -> closePay(null)).submit(SpongePixelPay.getInstance());
					return;
				}
				// The image is padded and turned into bytes here, still off the main thread, so
				// the main-thread step only builds the map item.
				image = MapUtils.fillImage(image);
				byte[] buf = MapUtils.getByte(image);
				Task.builder().execute(new Runnable() {
					@Override
					public void run() {
						CMap mapItem = new CMap(player, buf);
						Messages.sendMessage(player, "PAY_QRCODE_CREATE_SUCCESS"); //二维码生成成功提示

						PlayerStartPayEvent startPayEvent = new PlayerStartPayEvent(player, PlayerPaying.this);
						// post returns true when a listener cancels the start event; the payment
						// then closes before it is added to payings or the player's hand is
						// touched.
						if(Sponge.getEventManager().post(startPayEvent)) {
							closePay(null);
							return;
						}

						payings.put(player, PlayerPaying.this); //创建完地图后加入到列表

						oldItem = player.getItemInHand(HandTypes.MAIN_HAND).get();
						mapItem.giveMap();

						// Kept so closePay can cancel it; the first check runs 1500 ms after the
						// map is given and then every 1500 ms.
						task = Task.builder()
								.async()
								.execute(new Runnable() {
									@Override
									public void run() {
										JsonObject json = SpongePixelPay.getPayAPI().s_orders();
										// A null reply or a non-zero error code just waits for the
										// next tick.
										if (json == null) return;
										if (json.get("error").getAsInt() == 0) {
											JsonArray ja = json.get("result").getAsJsonObject().get("orders").getAsJsonArray(); //订单列表
											for (JsonElement j: ja) {
												// Only an entry whose order field equals this
												// payment's order counts as paid; that entry is
												// passed to closePay and becomes the success event's
												// data.
												if (j.getAsJsonObject().get("order").getAsString().equals(order)) {
													//支付成功, 回到主线程关闭支付
													Task.builder().execute(() -> closePay(j)).submit(SpongePixelPay.getInstance());
												}
											}
										} else {
											return;
										}
									}
								})
								.delay(1500, TimeUnit.MILLISECONDS)
								.interval(1500, TimeUnit.MILLISECONDS)
								.submit(SpongePixelPay.getInstance());
					}
				}).submit(SpongePixelPay.getInstance());
			}
		}).submit(SpongePixelPay.getInstance());
	}

	//如果给予了json才算是成功
	public void closePay(JsonElement json) {
		// A null json gives a plain close event; otherwise a PlayerSuccessPayEvent carries the
		// matched order entry.
		PlayerClosePayEvent event;
		if (json == null)
			event = new PlayerClosePayEvent(this.player, this);
		else
			event = new PlayerSuccessPayEvent(this.player, this, json);

		// A cancelled close leaves polling running and the player still listed, so the payment
		// stays open.
		if (Sponge.getEventManager().post(event))
			return;
		if(task!=null)
			task.cancel();
		payings.remove(player);
		ongoing.remove(player);
	}

	public static boolean isPaying(Player player) {
		return payings.containsKey(player);
	}

	public static PlayerPaying getPaying(Player player) {
		return payings.get(player);
	}

	public static boolean isOngoing(Player player) {
		return ongoing.contains(player);
	}

	public double getMoney(){
		return money;
	}

	public PayAPI.PaymentMethod getPayway() {
		return payway;
	}

	public boolean isKitMod() {
		return kit!=null;
	}

	public Kit getKit() {
		return kit;
	}

	public ItemStack getOldItem() {
		return oldItem;
	}
}
