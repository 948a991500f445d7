/*
 * Defines the pay child of the root command, whose qq, wx and zfb children start a money payment
 * with QPay, WxPay or AliPay. Each child is an anonymous PaySubCommand that only supplies the
 * payment method. isKit keeps its default of false, so PaySubCommand reads the amount from the
 * 充值金额 argument and checks it. Calling pay without a payment child just sends the
 * COMMAND_VEXRMB_PAY message.
 */
package pro.obribex.plugin.spongepixelpay.commands.subcommand;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.text.Text;

import pro.obribex.plugin.spongepixelpay.config.Messages;
import pro.obribex.plugin.spongepixelpay.payapi.PayAPI;

/**
 * 指令：/vexrmb pay
 * */
public class PayCommand implements CommandExecutor {

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {

        Messages.sendMessage(src, "COMMAND_VEXRMB_PAY");

        return CommandResult.success();
    }

    /**
     * Returns a CommandSpec rather than the CommandCallable the other builders return. Either way
     * the root adds it as the pay child.
     */
    public static CommandSpec build() {
        return CommandSpec.builder()
                .permission("vexrmb.command.pay")
                .child(CommandSpec.builder()
                        .executor(new PaySubCommand() {
                            @Override
                            public PayAPI.PaymentMethod getPayway() {
                                return PayAPI.PaymentMethod.QPay;
                            }
                        })
                        .arguments(GenericArguments.doubleNum(Text.of("充值金额")))
                        .build(), "qq")
                .child(CommandSpec.builder()
                        .executor(new PaySubCommand() {
                            @Override
                            public PayAPI.PaymentMethod getPayway() {
                                return PayAPI.PaymentMethod.WxPay;
                            }
                        })
                        .arguments(GenericArguments.doubleNum(Text.of("充值金额")))
                        .build(), "wx")
                .child(CommandSpec.builder()
                        .executor(new PaySubCommand() {
                            @Override
                            public PayAPI.PaymentMethod getPayway() {
                                return PayAPI.PaymentMethod.AliPay;
                            }
                        })
                        .arguments(GenericArguments.doubleNum(Text.of("充值金额")))
                        .build(), "zfb")
                .executor(new PayCommand())
                .build();
    }
}
