/*
 * Delivers purchases to paying players and keeps per-payment-method rates fetched from the payment
 * service. ship either runs a kit's console commands or runs the configured money commands, with
 * the amount taken from the callback's paymoney times the rate that setRate stored. reloadPlugin
 * ties these together: it loads config.yml, points the pay API at the configured server, fetches
 * rates, then reloads kits and messages, stopping at the first failure. Rates sit in static fields
 * shared by all callers.
 */
package pro.obribex.plugin.spongepixelpay.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.config.Config;
import pro.obribex.plugin.spongepixelpay.config.Messages;
import pro.obribex.plugin.spongepixelpay.kit.Kit;
import pro.obribex.plugin.spongepixelpay.payapi.PayAPI;

public class Utils {

	private static Utils instance = null;
	
	/**
	 * Rates read from tencent_all, wechat_all and alipay_all by setRate and returned by getRate;
	 * they stay 0 until setRate succeeds.
	 */
	private static int qq;
	private static int wx;
	private static int zfb;
	
	public static Utils getInstance() {
		if (instance == null)
			instance = new Utils();
		return instance;
	}
	
	
	/**
	 * 给完成支付的玩家发货
	 * @param player
	 * @param payCallback
	 */
	public void ship(Player player, JsonObject payCallback) {
		// An empty kit value means a plain money purchase; a non-empty one names the kit to
		// deliver.
		if (!payCallback.get("kit").getAsString().equals("")) {
			Kit kit = SpongePixelPay.getKitManager().getKit(payCallback.get("kit").getAsString());
			if (kit != null) {
				Messages.sendMessage(player, "PAY_KIT_SHIP");
				// Each kit command runs as the console, with {0} replaced by the player's name.
				for(String cmd:kit.getCommands()) {
	        		Sponge.getCommandManager().process(Sponge.getServer().getConsole(), cmd.replace("{0}", player.getName()));
	        	}
			} else {
				SpongePixelPay.getLogger().warn("注意: 玩家"+player.getName()+"购买的礼包"+payCallback.get("kit").getAsString()+"出现异常");
			}
        	
		} else {
			/*
			 * 没有礼包时按支付金额和费率执行发钱命令
			 */
			Messages.sendMessage(player, "PAY_MONEY_SHIP");
			// paydata carries escaped JSON, so backslashes are stripped before it is parsed for
			// the payway.
			String paydata = payCallback.get("paydata").getAsString().replace("\\","");
			String payway = new JsonParser().parse(paydata).getAsJsonObject().get("payway").getAsString();
			
			// The int cast drops fractions: paymoney 10.55 at rate 10 gives 105.5, delivered as
			// 105. An unknown payway gets rate 0, so the amount is 0.
			int money = (int) (payCallback.get("paymoney").getAsDouble() * getRate(payway));
			for(String cmd:new Config().getCommand()) {
        		// {0} becomes the player's name and {1} the computed amount.
        		Sponge.getCommandManager().process(Sponge.getServer().getConsole(), cmd.replace("{0}", player.getName()).replace("{1}",Integer.toString(money)));
        	}
		}
	}
	
	/**
	 * 从服务端获取各支付方式的费率并保存
	 */
	public boolean setRate() {
		JsonObject json = SpongePixelPay.getPayAPI().s_check();
		// A null reply or any reason other than SUCCESS leaves the old rates in place and returns
		// false.
		if (json != null && json.get("reason").getAsString().equals("SUCCESS")) {
			json = json.get("result").getAsJsonObject().get("server").getAsJsonObject();
			if (json.has("rate")) {
				String r = json.get("rate").getAsString().replace("\\","");
				JsonObject rate = new JsonParser().parse(r).getAsJsonObject();
				qq = rate.get("tencent_all").getAsInt();
				wx = rate.get("wechat_all").getAsInt();
				zfb = rate.get("alipay_all").getAsInt();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取费率
	 * @param payway
	 * @return
	 */
	public int getRate(String payway) {
		switch(payway) {
		case "tencent":
			return qq;
		case "wechat":
			return wx;
		case "alipay":
			return zfb;
		default:
			// Any payway other than these three exact strings yields rate 0.
			return 0;
		}
	}
	
	/**
	 * 获取支付方式在配置中的显示名称
	 * @param payMethod
	 * @return
	 */
	public String getPaywayString(PayAPI.PaymentMethod payMethod) {
		Config config = new Config();
		switch(payMethod) {
		case QPay:
			return config.getQq();
		case WxPay:
			return config.getWx();
		case AliPay:
			return config.getZfb();
		default:
			return "";
		}
	}
	
	public boolean reloadPlugin() {
		Config config = new Config().load(new File(SpongePixelPay.getPluginFolder(),"config.yml"));
		if (config == null) {
			SpongePixelPay.getLogger().error("配置文件读取失败 插件将无法工作");
			return false;
		}
		
		// Credentials must be set before setRate, which queries that server.
		SpongePixelPay.getPayAPI().setServer(config.getSid(), config.getKey());
		if (!setRate()) {
			SpongePixelPay.getLogger().error("费率获取失败 插件将无法工作");
			return false;
		}
		
		SpongePixelPay.getLogger().info("你的sid:"+config.getSid());
		SpongePixelPay.getLogger().info("请不要泄露出去 如果不慎泄露可以在控制台重置Key");
		
		// Kits and messages reload only after the config and rates have loaded.
		SpongePixelPay.getKitManager().reload();
		new Messages().load(new File(SpongePixelPay.getPluginFolder(),"messages.yml"));
		return true;
	}
	
}
