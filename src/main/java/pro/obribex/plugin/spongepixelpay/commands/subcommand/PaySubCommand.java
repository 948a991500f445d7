/*
 * Shared executor behind every payment child of pay and kit. Subclasses choose the payment method
 * and whether the purchase is a kit. It checks that the sender is a player with no payment already
 * in progress. It then builds a PlayerPaying for either a named kit or a money amount and calls
 * startPay on it.
 */
package pro.obribex.plugin.spongepixelpay.commands.subcommand;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.entity.living.player.Player;

import pro.obribex.plugin.spongepixelpay.PlayerPaying;
import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.config.Messages;
import pro.obribex.plugin.spongepixelpay.kit.Kit;
import pro.obribex.plugin.spongepixelpay.payapi.PayAPI;

public abstract class PaySubCommand implements CommandExecutor {

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {

        // Only a Player can pay, because PlayerPaying is built from a Player. Any other source
        // gets a message and an empty result.
        if (!(src instanceof Player)) {
            Messages.sendMessage(src, "COMMAND_NOT_PLAYER");
            return CommandResult.empty();
        }

        //向下转型
        Player player = (Player) src;

        //检查
        if (PlayerPaying.isOngoing(player)) {
            // A player may have only one payment running at a time, as reported by
            // PlayerPaying.isOngoing.
            Messages.sendMessage(src, "COMMAND_PAY_NOT_CLOSE");
            return CommandResult.empty();
        }

        //支付分支
        if(isKit()) {
            //获取礼包名字
            String kitName = (String) args.getOne("礼包名字").get();
            // The argument key must match the name declared in KitCommand. An unknown kit name
            // makes getKit return null, which is reported below.
            Kit kit = SpongePixelPay.getKitManager().getKit(kitName);

            if(kit == null) {
                Messages.sendMessage(src, "COMMAND_KIT_NULL");
                return CommandResult.empty();
            }
            new PlayerPaying(player, getPayway(), kit).startPay();

        } else {
            //获取指定金额
            double money = (Double) args.getOne("充值金额").get();

            //检查指定金额
            if (money < 1) {
                // Amounts under 1 are refused: 0.5 is rejected while 1.0 starts a payment. No
                // upper bound is checked here.
                Messages.sendMessage(src, "COMMAND_MONEY_LESS");
                return CommandResult.empty();
            }

            new PlayerPaying(player, getPayway(), money).startPay();

        }

        return CommandResult.success();
    }

    /**
     * Default for plain money payments; only the kit children override it to return true.
     */
    public boolean isKit() {
        return false;
    }
    public abstract PayAPI.PaymentMethod getPayway();
}
