/*
 * Bukkit event that holds one Player. Its static HandlerList is shared by every instance and is
 * returned by both getHandlerList and getHandlers, as Bukkit's event registration requires.
 */
package me.brirorio.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class OpenMapEvent extends Event {
    private static final HandlerList handlerList = new HandlerList();
    private Player player;

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public OpenMapEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
