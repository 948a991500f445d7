/*
 * Turns each top-level section of shop.yml into a kit, reading money, desc and a commands list,
 * and hands it to the kit manager that SpongePixelPay.getKitManager() returns. If the file is
 * missing, the bundled shop.yml is copied in first.
 */
package pro.obribex.plugin.spongepixelpay.config;

import com.google.common.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;
import ninja.leaping.configurate.yaml.YAMLConfigurationLoader;

import org.spongepowered.api.asset.Asset;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;

public class Shop{
	public Shop load(File configFile) {
		// 判断配置文件是否存在
		File pluginFolder = SpongePixelPay.getPluginFolder();
		if (!configFile.exists()) {
			if (!pluginFolder.exists())
				pluginFolder.mkdirs();
			Asset asset = SpongePixelPay.getPluginContainer().getAsset("shop.yml").get();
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
			// The section key becomes the kit name, so two kits in one file cannot share a name.
			for (Map.Entry<Object, ? extends ConfigurationNode> childEntry:rootNode.getChildrenMap().entrySet()) {
				ConfigurationNode childNode = childEntry.getValue();
				String name = childEntry.getKey().toString();
				int money = childNode.getNode("money").getInt();
				String desc = childNode.getNode("desc").getString();
				try {
					List<String> commands = childNode.getNode("commands")
							.getList(TypeToken.of(String.class));
					// Kits land in whatever manager SpongePixelPay.getKitManager() returns, so
					// KitManager.load fills its own map only when it is that instance.
					SpongePixelPay.getKitManager()
							.addKit(name, money, desc, commands);
					SpongePixelPay.getLogger().info("礼包 \""+name+"\" 读取成功");
				} catch (ObjectMappingException e) {
					// A kit whose commands fail to map is logged and skipped, and the loop goes on
					// with the rest.
					SpongePixelPay.getLogger().error("礼包 \""+name+"\" 读取失败",e);
				}
			}
		} catch (IOException e1) {
			SpongePixelPay.getLogger().error("IO异常 配置文件读取失败!", e1);
			return null;
		}
		return this;
	}
}
