/*
 * Reads the plugin's YAML settings into static fields and exposes them through getters, first
 * copying the bundled config.yml into the plugin folder when the file is absent. Because every
 * field is static, load must run once before the values are used; after that, any new Config()
 * returns the same values, which is how the pay listener reads getOpenCommands. A failed load
 * returns null, but fields set by earlier steps keep their new values.
 */
package pro.obribex.plugin.spongepixelpay.config;

import com.google.common.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;
import ninja.leaping.configurate.yaml.YAMLConfigurationLoader;

import org.spongepowered.api.asset.Asset;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;

public class Config {
	private static String api;
	private static String sid;
	private static String key;
	private static String cmd;
	private static int time;
	private static int ctime;
	private static String qq;
	private static String wx;
	private static String zfb;
	private static String mapdisplay;
	private static List<String> command;
	private static List<String> openCommands;
	private static List<String> maplores;
	
	/**
	 * Returns this on success and null on any IO or list-mapping failure, so callers must check
	 * for null before chaining.
	 */
	public Config load(File configFile) {
		// 判断配置文件是否存在
		File pluginFolder = SpongePixelPay.getPluginFolder();
		if (!configFile.exists()) {
			if (!pluginFolder.exists())
				pluginFolder.mkdirs();
			// Optional.get throws if the jar has no config.yml asset; the copy goes into the
			// plugin folder, so the read below finds it only when configFile lives there.
			Asset asset = SpongePixelPay.getPluginContainer().getAsset("config.yml").get();
			try {
				asset.copyToDirectory(pluginFolder.toPath());
			} catch (IOException e) {
				SpongePixelPay.getLogger().error("IO异常 配置文件创建失败!", e);
				return null;
			}
		}
		// 开始读取配置文件
		YAMLConfigurationLoader configLoader = YAMLConfigurationLoader.builder()
				.setFile(configFile).build();
		try {
			ConfigurationNode rootNode = configLoader.load();
			// Api falls back to a built-in address when the key is missing; the other string
			// settings are left null instead.
			api = rootNode.getNode("Api").getString("http://vexrmb.jaltavel.cn");
			sid = rootNode.getNode("SID").getString();
			key = rootNode.getNode("Key").getString();
			cmd = rootNode.getNode("Cmd").getString();
			time = rootNode.getNode("Time").getInt();
			ctime = rootNode.getNode("CheckTime").getInt();
			// The three pay-way labels sit under a nested payway section as qq, wechat and alipay.
			ConfigurationNode paywayNode = rootNode.getNode("payway");
			qq = paywayNode.getNode("qq").getString();
			wx = paywayNode.getNode("wechat").getString();
			zfb = paywayNode.getNode("alipay").getString();
			try {
				command = rootNode.getNode("commands").getList(TypeToken.of(String.class));
				openCommands = rootNode.getNode("openCommands").getList(TypeToken.of(String.class));
			} catch (ObjectMappingException e) {
				e.printStackTrace();
				return null;
			}
			// The map display name and lore are read from the nested map section by path segments.
			mapdisplay = rootNode.getNode("map", "display").getString();
			try {
				maplores = rootNode.getNode("map","lore").getList(TypeToken.of(String.class));
			} catch (ObjectMappingException e) {
				e.printStackTrace();
				return null;
			}
		} catch (IOException e1) {
			SpongePixelPay.getLogger().error("IO异常 配置文件读取失败!", e1);
			return null;
		}
		return this;
	}
	
	public String getApi() {
		return api;
	}
	
	public String getSid() {
		return sid;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getCmd() {
		return cmd;
	}
	
	public int getCheckTime() {
		return ctime;
	}
	
	public int getTime() {
		return time;
	}

	public String getQq() {
		return qq;
	}
	
	public String getWx() {
		return wx;
	}
	
	public String getZfb() {
		return zfb;
	}
	
	public String getMapdisplay() {
		return mapdisplay;
	}
	
	public List<String> getMaplores() {
		return maplores;
	}
	
	public List<String> getCommand() {
		return command;
	}
	
	public List<String> getOpenCommands() {
		return openCommands;
	}
}
