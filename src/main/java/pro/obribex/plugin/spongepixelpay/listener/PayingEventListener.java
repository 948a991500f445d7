/*
 * Guards players with an open payment from game actions. Drops, lethal damage and disconnects end
 * the payment through closePay(null). Interacts, inventory clicks and slot changes are only
 * cancelled with a warning message, which leaves the payment open. Events from a source that is
 * not a player are ignored.
 */
package pro.obribex.plugin.spongepixelpay.listener;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.action.InteractEvent;
import org.spongepowered.api.event.entity.DamageEntityEvent;
import org.spongepowered.api.event.item.inventory.AffectSlotEvent;
import org.spongepowered.api.event.item.inventory.ClickInventoryEvent;
import org.spongepowered.api.event.item.inventory.DropItemEvent;
import org.spongepowered.api.event.network.ClientConnectionEvent;

import pro.obribex.plugin.spongepixelpay.PlayerPaying;
import pro.obribex.plugin.spongepixelpay.config.Messages;

public class PayingEventListener {

	@Listener
	public void onDropItem(DropItemEvent e) {
		if (!(e.getSource() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getSource();
		PlayerPaying paying = PlayerPaying.getPaying(p);
		// The cancel flag also serves as the "is paying" test for the branch below.
		e.setCancelled(paying != null);
		if (e.isCancelled()) {
			Messages.sendMessage(p,"PAYINT_DROP_EVENT");
			// paying is non-null here because cancellation was set from that same check.
			paying.closePay(null);
		}
	}

	@Listener
	public void onDeath(DamageEntityEvent e) {
		if (!(e.getTargetEntity() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getTargetEntity();
		// Only damage at or above current health counts: with 6 health, 5 damage returns here,
		// while 6 damage closes the payment.
		if (p.health().get() > e.getFinalDamage()) {
			return;
		}
		PlayerPaying paying = PlayerPaying.getPaying(p);
		if (paying != null) {
			Messages.sendMessage(p,"PAYINT_DEATH_EVENT");
			paying.closePay(null);
		}
	}

	@Listener
	public void onInteract(InteractEvent e) {
		if (!(e.getSource() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getSource();
		if (PlayerPaying.isPaying(p)) {
			e.setCancelled(true);
			Messages.sendMessage(p,"PAYINT_INTERACT_EVENT");
		}
	}

	@Listener
	public void onClickInventory(ClickInventoryEvent e) {
		if (!(e.getSource() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getSource();
		if (PlayerPaying.isPaying(p)) {
			e.setCancelled(true);
			// Clicks reuse the interact message key.
			Messages.sendMessage(p,"PAYINT_INTERACT_EVENT");
		}
	}

	@Listener
	public void onSlot(AffectSlotEvent e) {
		if (!(e.getSource() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getSource();
		if (PlayerPaying.isPaying(p)) {
			e.setCancelled(true);
			Messages.sendMessage(p,"PAYINT_SLOT_EVENT");
		}
	}

	@Listener
	public void onQuit(ClientConnectionEvent.Disconnect e) {
		Player p = e.getTargetEntity();
		PlayerPaying paying = PlayerPaying.getPaying(p);
		if (paying != null) {
			paying.closePay(null);
		}
	}
}
