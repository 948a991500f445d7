/*
 * Handles VexView button clicks for the payment GUI. Buttons 102, 104 and 106 close the player's
 * inventory, and 104 also sends a cancel message. Button 101 checks the typed amount and the
 * chosen payment checkbox. A valid request then runs as a delayed asynchronous task: it calls the
 * order API through URLCheck, loads info.yml, and opens a result GUI from VexBuilder whose button
 * 103 links to the order's query page.
 */
package cn.jaltavel.vexrmb.listener;

import cn.jaltavel.vexrmb.Main;
import cn.jaltavel.vexrmb.URLCheck;
import cn.jaltavel.vexrmb.enums.CheckBoxType;
import cn.jaltavel.vexrmb.util.VexBuilder;

import java.io.File;
import java.util.HashMap;

import lk.vexview.api.VexViewAPI;
import lk.vexview.event.ButtonClickEvent;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexCheckBox;
import lk.vexview.gui.components.VexTextField;

import me.brirorio.util.MessageManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {

	@EventHandler
	public void onButton(ButtonClickEvent e) {
		// The button ID goes through its string form and is parsed to an int so the switch can
		// compare numbers. An ID whose text is not an integer throws NumberFormatException here.
		switch (Integer.parseInt(String.valueOf(e.getButtonID()))) {
			case 102: {
				e.getPlayer().closeInventory();
				break;
			}
			case 104: {
				e.getPlayer().closeInventory();
				e.getPlayer().sendMessage(MessageManager.getString("prefix")+MessageManager.getString("vexview.canceled"));
				break;
			}
			case 101: {
				VexTextField vtf = VexViewAPI.getPlayerCurrentGui(e.getPlayer()).getVexGui().getTextField();
				int money;
				try {
					// Any parse failure, including empty or decimal text such as 12.5, rejects the
					// request before anything is sent.
					money = Integer.parseInt(vtf.getTypedText());
				} catch (Exception e1) {
					e.getPlayer().sendMessage(MessageManager.getString("command.amountNumeric"));
					return;
				}
				// Accepts amounts from 1 to 3000 inclusive; for example, 0 and 3001 are both
				// rejected.
				if (money <= 0 || money > 3000) {
					e.getPlayer().sendMessage(MessageManager.getString("command.amountIncorrect"));
					return;
				} else {
					int type = -1;
					// Checks checkboxes 10, 11 and 12 in that order and stops at the first one
					// that is ticked. If several are ticked, the lowest ID wins.
					for (int id = 10; id < 13; id++) {
						VexCheckBox vcb = VexViewAPI.getPlayerCurrentGui(e.getPlayer()).getVexGui().getCheckBoxById(id);
						if (vcb.isChecked()) {
							type = id;
							break;
						}
					}
					if (type == -1) {
						e.getPlayer().sendMessage(MessageManager.getString("prefix")+MessageManager.getString("command.nopayment"));
						return;
					}
					e.getPlayer().sendMessage(MessageManager.getString("prefix")+MessageManager.getString("vexview.creating"));
					// Copied into an effectively final local so the anonymous runnable can capture
					// it.
					int checkedType = type;
					// Runs 5 ticks later off the main server thread, so the HTTP request does not
					// block the game loop.
					new BukkitRunnable() {

						@Override
						public void run() {
							String playername = e.getPlayer().getName();
							URLCheck urlCheck = Main.getInstance().getUrlCheck();
							// For example, checkedType 11 builds t11, so the request carries
							// payway=ddm_alipay_all.
							String url = Main.getApi() + "/index.php/Doserverpay/create.html?id=" + urlCheck.getSID() + "&playername=" + playername + "&money=" + money + "&payway=" + CheckBoxType.valueOf("t" + checkedType).getValue();
							// The returned map supplies placeholder values such as %order%. Its
							// entries fill the text components and the query link below.
							HashMap<String,String> reason = urlCheck.getPageCode(url);
							e.getPlayer().sendMessage(MessageManager.getString("prefix")+MessageManager.getString("vexview.created"));

							FileConfiguration infoData = YamlConfiguration.loadConfiguration(new File(Main.getInstance().getDataFolder(),"info.yml"));

							VexGui vg = VexBuilder.createVexGui(infoData,playername,reason);
							// Relies on the info.yml layout defining a button component with id
							// 103.
							vg.getButtonById(103).setWebUrl(Main.getApi() + "/index.php/doserverpay/query/order/" + reason.get("%order%") + ".html");
							VexViewAPI.openGui(e.getPlayer(), vg);
						}
					}.runTaskLaterAsynchronously(Main.getInstance(),5L);

				}
				break;
			}
			case 106: {
				e.getPlayer().closeInventory();
				break;
			}
			default: break;
		}
	}
}
