/*
 * Keeps kits by name, fills them from shop.yml through Shop, and after each load pushes the whole
 * set to the pay API by removing its kits and adding the current ones.
 */
package pro.obribex.plugin.spongepixelpay.kit;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.config.Shop;

public class KitManager {
	
	private Map<String,Kit> data = new HashMap<>();
	
	public KitManager load() {
		new Shop().load(new File(SpongePixelPay.getPluginFolder(),"shop.yml"));
		this.upload();
		return this;
	}
	
	public KitManager reload() {
		// Clearing first drops kits that were removed from shop.yml; a duplicate name passed to
		// addKit just overwrites the older kit.
		data.clear();
		this.load();
		return this;
	}
	
	public void addKit(String kitName,int money,String description,List<String> commands) {
		data.put(kitName, new Kit(kitName,money,description,commands));
	}
	
	public Kit getKit(String name) {
		return data.get(name);
	}
	
	public void upload() {
		SpongePixelPay.getPayAPI().removeKits();
		SpongePixelPay.getPayAPI().addKits(data.values());
	}
}
