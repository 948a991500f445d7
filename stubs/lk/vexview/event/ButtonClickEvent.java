// 替身：VexView 的按钮点击事件（lk.vexview.event.ButtonClickEvent）。
package lk.vexview.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ButtonClickEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Object buttonId;

    public ButtonClickEvent(Player player, Object buttonId) {
        this.player = player;
        this.buttonId = buttonId;
    }

    public Player getPlayer() {
        return player;
    }

    public Object getButtonID() {
        return buttonId;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
