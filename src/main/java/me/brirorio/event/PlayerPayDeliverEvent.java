/*
 * A Bukkit event carrying a player, a points amount and a payment way. getHandlerList and
 * getHandlers both return the same static HandlerList, which is how Bukkit finds the listeners for
 * this event type.
 */
package me.brirorio.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerPayDeliverEvent extends Event {
    private static final HandlerList handlerList = new HandlerList();
    private Player player;
    private int points;
    private String payway;

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public PlayerPayDeliverEvent(Player player, int points, String payway) {
        this.player = player;
        this.points = points;
        this.payway = payway;
    }

    public Player getPlayer() {
        return player;
    }

    public int getPoints() {
        return points;
    }

    public String getPayway() {
        return payway;
    }
}
