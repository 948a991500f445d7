/*
 * Defines the kit child with three payment children, qq, wx and zfb. Each is an anonymous
 * PaySubCommand that fixes a PayAPI.PaymentMethod and overrides isKit to return true. Each child
 * takes one string argument keyed 礼包名字, the same key PaySubCommand reads to look up the kit by
 * name, so the two must stay in step. Running the kit command without a payment child only sends
 * the COMMAND_VEXRMB_KIT message.
 */
package pro.obribex.plugin.spongepixelpay.commands.subcommand;

import org.spongepowered.api.command.CommandCallable;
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

public class KitCommand implements CommandExecutor {
    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {

        Messages.sendMessage(src, "COMMAND_VEXRMB_KIT");

        return CommandResult.success();
    }

    /**
     * The permission node checked here is vexrmb.command.pay, the same one PayCommand uses, so one
     * grant covers both kit purchases and money payments.
     */
    public static CommandCallable build() {
        return CommandSpec.builder()
                .permission("vexrmb.command.pay")
                .child(CommandSpec.builder()
                        .executor(new PaySubCommand() {
                            @Override
                            public PayAPI.PaymentMethod getPayway() {
                                return PayAPI.PaymentMethod.QPay;
                            }

                            @Override
                            public boolean isKit() {
                                return true;
                            }
                        })
                        .arguments(GenericArguments.string(Text.of("礼包名字")))
                        .build(), "qq")
                .child(CommandSpec.builder()
                        .executor(new PaySubCommand() {
                            @Override
                            public PayAPI.PaymentMethod getPayway() {
                                return PayAPI.PaymentMethod.WxPay;
                            }

                            @Override
                            public boolean isKit() {
                                return true;
                            }
                        })
                        .arguments(GenericArguments.string(Text.of("礼包名字")))
                        .build(), "wx")
                .child(CommandSpec.builder()
                        .executor(new PaySubCommand() {
                            @Override
                            public PayAPI.PaymentMethod getPayway() {
                                return PayAPI.PaymentMethod.AliPay;
                            }

                            @Override
                            public boolean isKit() {
                                return true;
                            }
                        })
                        .arguments(GenericArguments.string(Text.of("礼包名字")))
                        .build(), "zfb")
                .executor(new KitCommand())
                .build();
    }
}
