/*
 * Lets a sender start a server-wide check of pending orders, limited by a cooldown from the
 * config. On an accepted call it records the time, tells the sender, and submits an async task.
 * That task fetches orders through the pay API and calls s_ship for each order whose player is
 * online. It then posts a PlayerShipPayEvent before handing the order to Utils.ship. Because build
 * creates one executor instance, the cooldown timestamp is shared by every sender rather than kept
 * per player.
 */
package pro.obribex.plugin.spongepixelpay.commands.subcommand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Optional;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandCallable;
import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.config.Config;
import pro.obribex.plugin.spongepixelpay.config.Messages;
import pro.obribex.plugin.spongepixelpay.event.PlayerShipPayEvent;
import pro.obribex.plugin.spongepixelpay.utils.Utils;

public class CheckCommand implements CommandExecutor {

    /**
     * Time in milliseconds of the last accepted check. It starts at 0, so the first call after
     * startup always passes the cooldown test.
     */
    private long time;

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        long time = System.currentTimeMillis();

        // The cooldown is configured in minutes and converted to milliseconds. With a check time
        // of 5, calls less than 300000 ms after the last accepted one are refused.
        if(time - this.time >= new Config().getCheckTime()*60*1000) {
            // The timestamp is set before the async work starts, so the cooldown applies even if
            // fetching or shipping later fails.
            this.time = time;
            Messages.sendMessage(src, "COMMAND_VEXRMB_CHECK");
            Task.builder().async().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. A null reply or a nonzero error field ends the
                    // task without shipping anything.
                    JsonObject json = SpongePixelPay.getPayAPI().s_orders();
                    if(json!=null)
                        if(json.get("error").getAsInt() == 0) {
                            // Each order entry is read for its order and player fields. The whole
                            // entry object is passed on to both the event and the shipping call.
                            JsonArray ja = json.get("result").getAsJsonObject().get("orders").getAsJsonArray();
                            for(JsonElement j: ja) {
                                String order = j.getAsJsonObject().get("order").getAsString();
                                String playername = j.getAsJsonObject().get("player").getAsString();
                                // Orders whose player is not online are skipped by this task.
                                Optional<Player> op = Sponge.getServer().getPlayer(playername);
                                if(op.isPresent()) if(op.get()!=null) { //检查商品交付在线玩家
                                    // s_ship is called for the order before anything is delivered.
                                    // A null reply or a nonzero error ends the task, so later
                                    // orders in the batch are not tried.
                                    JsonObject shipResult = SpongePixelPay.getPayAPI().s_ship(order);
                                    if(shipResult!=null){
                                        if(shipResult.get("error").getAsInt() == 0){
                                            //触发事件并派发商品
                                            PlayerShipPayEvent shipPayEvent = new PlayerShipPayEvent(op.get(), j.getAsJsonObject());
                                            // post returns true when a listener cancels the event.
                                            // Returning here then ends the whole task, not just
                                            // this order.
                                            if(Sponge.getEventManager().post(shipPayEvent)) return;
                                            Utils.getInstance().ship(op.get(), j.getAsJsonObject());
                                        } else return; //停止循环
                                    } else return; //停止循环
                                }
                            }
                        }
                }
            }).submit(SpongePixelPay.getInstance());
            // Success only means the check was started, since its outcome comes later from the
            // async task.
            return CommandResult.success();
        } else {
            // Within the cooldown nothing is fetched and the result is empty.
            Messages.sendMessage(src, "COMMAND_VEXRMB_CHECK_DELAY");
            return CommandResult.empty();
        }
    }

    /**
     * A single CheckCommand instance backs the spec, which is why the time field acts as one
     * global cooldown.
     */
    public static CommandCallable build() {
        return CommandSpec.builder()
                .permission("vexrmb.command.check")
                .executor(new CheckCommand())
                .build();
    }
}
