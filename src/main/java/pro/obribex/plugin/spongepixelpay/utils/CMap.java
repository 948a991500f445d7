/*
 * Builds a map item for one player that shows a prepared image byte array, and puts it into the
 * player's main hand when giveMap is called.
 */
package pro.obribex.plugin.spongepixelpay.utils;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.fml.server.FMLServerHandler;

import org.spongepowered.api.entity.living.player.Player;

public class CMap {

	private MapData mapData;
	private ItemStack itemStack;
	private EntityPlayerMP playerMP;
	
	/**
	 * Creates a new MapData named "map_" plus a numeric id requested under the "map" key and
	 * stores image as its color data. It registers the MapData under that same name and builds a
	 * one-item stack whose damage value is that id, which ties the item to this data.
	 */
	public CMap(Player player, byte[] image) {
		playerMP = FMLServerHandler.instance().getServer().func_184103_al().func_177451_a(player.getUniqueId());
		int id = playerMP.func_71121_q().func_72841_b("map");
		mapData = new MapData("map_" + id);
		mapData.field_76197_d = 0;
		mapData.field_76199_b = 999999;
		mapData.field_191096_f = false;
		mapData.field_186210_e = false;
		mapData.field_76201_a = 0;
		mapData.field_76200_c = 999999;
		mapData.field_76198_e = image;
		mapData.func_76185_a();
		playerMP.func_71121_q().func_72823_a("map_" + id, mapData);
		itemStack = new ItemStack(Items.field_151098_aY, 1, id);
	}
	
	/**
	 * Relies on the stack and player prepared by the constructor. It replaces whatever is in the
	 * main hand.
	 */
	public void giveMap() {
		playerMP.func_184611_a(EnumHand.MAIN_HAND, itemStack);
	}
}
