/*
 * Plugin entry point that sets up the payment service on server initialization and exposes shared
 * objects through static accessors. Startup loads config.yml, builds PayAPI from its sid and key
 * and fetches the rate. It then loads kits and messages.yml and registers the command and two
 * listeners. A failed config load or rate fetch stops startup early and leaves the later objects
 * unset. When the configured time is positive, an async task sweeps the order list at that
 * interval in minutes and ships each order whose player is online; reload hands off to Utils and
 * clears the PayAPI server on failure.
 */
package pro.obribex.plugin.spongepixelpay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.inject.Inject;

import java.io.File;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.config.ConfigDir;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.game.GameReloadEvent;
import org.spongepowered.api.event.game.state.GameInitializationEvent;
import org.spongepowered.api.plugin.Plugin;
import org.spongepowered.api.plugin.PluginContainer;
import org.spongepowered.api.scheduler.Task;

import pro.obribex.plugin.spongepixelpay.commands.VexrmbCommand;
import pro.obribex.plugin.spongepixelpay.config.Config;
import pro.obribex.plugin.spongepixelpay.config.Messages;
import pro.obribex.plugin.spongepixelpay.event.PlayerShipPayEvent;
import pro.obribex.plugin.spongepixelpay.kit.KitManager;
import pro.obribex.plugin.spongepixelpay.listener.PayingEventListener;
import pro.obribex.plugin.spongepixelpay.listener.PlayerPayEventListener;
import pro.obribex.plugin.spongepixelpay.payapi.PayAPI;
import pro.obribex.plugin.spongepixelpay.utils.Utils;

@Plugin(id = "spongepixelpay",
		name = "SpongePixelPay",
		description = "Sponge端的PixelPay支付插件",
		authors = "plugin_author",
		version = "4.4")
public class SpongePixelPay {


	@Inject
	private Logger logger;

	@Inject
	private PluginContainer pluginContainer;

	@Inject
	@ConfigDir(sharedRoot = false)
	private File pluginFolder;

	private static PayAPI payAPI;
	private static KitManager kitManager;
	private static SpongePixelPay instance;

	@Listener
	public void onEnable(GameInitializationEvent event) {
		// Set first, since getLogger, getPluginFolder and getPluginContainer read their fields
		// through it.
		instance = this;
		Config config = new Config().load(new File(pluginFolder, "config.yml"));
		if (config == null) {
			logger.error("配置文件读取失败 插件将无法工作");
			return;
		}
		payAPI = new PayAPI(config.getSid(), config.getKey());

		if (!Utils.getInstance().setRate()) {
			logger.error("费率获取失败 插件将无法工作");
			return;
		}
		// Only the sid is printed; the key is masked with asterisks.
		logger.info("你的sid和key:" + config.getSid() + ", ******");
		logger.info("请不要泄露出去 如果不慎泄露可以在控制台重置Key");

		kitManager = new KitManager();
		kitManager.load();
		//加载翻译
		new Messages().load(new File(pluginFolder, "messages.yml"));
		//注册指令
		new VexrmbCommand(this);
		Sponge.getEventManager().registerListeners(this, new PlayerPayEventListener());
		Sponge.getEventManager().registerListeners(this, new PayingEventListener());
		
		int time = config.getTime();
		// time is in minutes: with time 5, the first sweep runs five minutes after init and then
		// every five minutes; zero or a negative value disables the sweep.
		if (time > 0) {
			Task.builder()
					.async()
					.execute(new Runnable(){

						@Override
						public void run() {
							JsonObject json = getPayAPI().s_orders();  // 监测支付情况 定时检查订单
							if(json==null){
								return;
							}
							if(json.get("error").getAsInt() == 0) {
								JsonArray ja = json.get("result").getAsJsonObject().get("orders").getAsJsonArray(); //订单列表
								for(JsonElement j: ja) {
									String order = j.getAsJsonObject().get("order").getAsString();
									String playername = j.getAsJsonObject().get("player").getAsString();
									// Orders are matched to players by name, and a player not
									// found online is skipped for this pass.
									Optional<Player> op = Sponge.getServer().getPlayer(playername); // 获取游戏玩家实例
									if (op.isPresent()) {
										if (op.get() == null) {  // 玩家不在线则跳过
											continue;
										}
									} else {
										continue;
									}

									// s_ship is called for the order before the ship event is
									// posted; a null reply, a non-zero error or a cancelled event
									// returns from run, so the rest of the list waits for the next
									// sweep.
									JsonObject shipResult = getPayAPI().s_ship(order);
									if (shipResult==null)
										return;
									if (shipResult.get("error").getAsInt() == 0) {
										// 已发货
										PlayerShipPayEvent shipPayEvent = new PlayerShipPayEvent(op.get(), j.getAsJsonObject());
										if(Sponge.getEventManager().post(shipPayEvent))
											return;


										// 发货
										Utils.getInstance().ship(op.get(), j.getAsJsonObject());
									} else {
										return;
									}
								}
							} else {
								return;
							}
						}

					})
					.delay(time, TimeUnit.MINUTES)
					.interval(time, TimeUnit.MINUTES)
					.submit(this);
		}
	}

	@Listener
	public void onReload(GameReloadEvent event) {
		// When Utils reports a failed reload, the PayAPI server settings are set to null.
		if (!Utils.getInstance().reloadPlugin()) {
			getPayAPI().setServer(null, null);
		}
	}

	public static PayAPI getPayAPI() {
		return payAPI;
	}

	public static SpongePixelPay getInstance() {
		return instance;
	}

	public static KitManager getKitManager() {
		return kitManager;
	}

	/**
	 * Reads through instance, so it can be used only once onEnable has assigned it.
	 */
	public static Logger getLogger() {
		return instance.logger;
	}

	public static File getPluginFolder() {
		return instance.pluginFolder;
	}

	public static PluginContainer getPluginContainer() {
		return instance.pluginContainer;
	}
}
