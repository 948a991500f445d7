/*
 * Builds a shared table from message key to text. Bundled defaults from OriginalMessage.yml are
 * read first, then entries in the server's messages.yml overwrite them key by key. The map is
 * static and never cleared, so a repeated load keeps earlier keys that neither file replaces.
 */
package pro.obribex.plugin.spongepixelpay.config;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.yaml.YAMLConfigurationLoader;

import org.spongepowered.api.asset.Asset;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.LiteralText;
import org.spongepowered.api.text.Text;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;

public class Messages {
	private static Map<String, LiteralText> messages = new HashMap<>();
	
	public Messages load(File configFile) {
		// 判断配置文件是否存在
		File pluginFolder = SpongePixelPay.getPluginFolder();
		if (!configFile.exists()) {
			if (!pluginFolder.exists())
				pluginFolder.mkdirs();
			Asset asset = SpongePixelPay.getPluginContainer().getAsset("messages.yml").get();
			try {
				asset.copyToDirectory(pluginFolder.toPath());
			} catch (IOException e) {
				// Unlike Config, a failed copy only logs and goes on, so the built-in defaults
				// still load.
				SpongePixelPay.getLogger().error("IO异常 配置文件创建失败!", e);
			}
		}
		
		// 先读取内置的默认消息
		Asset oasset = SpongePixelPay.getPluginContainer().getAsset("OriginalMessage.yml").get();
		YAMLConfigurationLoader oconfigLoader = YAMLConfigurationLoader.builder()
					.setURL(oasset.getUrl()).build();
		try {
			ConfigurationNode orootNode = oconfigLoader.load();
			// Only top-level keys are read, and each value becomes plain text through Text.of.
			for(Map.Entry<Object, ? extends ConfigurationNode> entry:orootNode.getChildrenMap().entrySet()) {
				String value = entry.getValue().getString();
				if(!value.equals(""))
					messages.put(entry.getKey().toString(), Text.of(value));
			}
		} catch (IOException e1) {
			SpongePixelPay.getLogger().error("IO异常 配置文件读取失败!", e1);
		}
		
		// 开始读取配置文件
		YAMLConfigurationLoader configLoader = YAMLConfigurationLoader.builder()
				.setFile(configFile).build();
		try {
			ConfigurationNode rootNode = configLoader.load();
			for(Map.Entry<Object, ? extends ConfigurationNode> entry:rootNode.getChildrenMap().entrySet()) {
				String value = entry.getValue().getString();
				// Blank entries are skipped, so clearing a message in messages.yml keeps the
				// built-in text rather than silencing it.
				if(!value.equals(""))
					messages.put(entry.getKey().toString(), Text.of(value));
			}
		} catch (IOException e) {
			SpongePixelPay.getLogger().error("IO异常 配置文件读取失败!", e);
		}
		return this;
	}
	
	/**
	 * Returns null for a key found in neither file.
	 */
	public static LiteralText getMessage(String key) {
		return messages.get(key);
	}
	
	public static void sendMessage(CommandSource src,String key) {
		LiteralText text=getMessage(key);
		// Unknown keys send nothing at all rather than an empty line.
		if(text!=null)
			src.sendMessage(text);
	}
}
