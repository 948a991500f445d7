/*
 * Builds the root command tree and registers it with the Sponge command manager under the aliases
 * from a fresh Config's getCmd. The tree has five children, pay, kit, check, upload and reload,
 * each taken from its class's static build method. Running the root command without a child name
 * runs this class's execute, which only sends the COMMAND_VEXRMB message. The children do the real
 * work.
 */
package pro.obribex.plugin.spongepixelpay.commands;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.commands.subcommand.CheckCommand;
import pro.obribex.plugin.spongepixelpay.commands.subcommand.KitCommand;
import pro.obribex.plugin.spongepixelpay.commands.subcommand.PayCommand;
import pro.obribex.plugin.spongepixelpay.commands.subcommand.ReloadCommand;
import pro.obribex.plugin.spongepixelpay.commands.subcommand.UploadCommand;
import pro.obribex.plugin.spongepixelpay.config.Config;
import pro.obribex.plugin.spongepixelpay.config.Messages;

/**
 * 指令：vexrmb
 * 子命令：pay，kit，check，upload，reload
 * */
public class VexrmbCommand implements CommandExecutor {

    public VexrmbCommand(SpongePixelPay plugin) {
        // Permission vexrmb.command guards the root, and each child spec sets its own permission
        // node as well.
        CommandSpec vexcmd = CommandSpec.builder()
                .permission("vexrmb.command")
                .child(PayCommand.build(), "pay")
                .child(KitCommand.build(), "kit")
                .child(CheckCommand.build(), "check")
                .child(UploadCommand.build(), "upload")
                .child(ReloadCommand.build(), "reload")
                .executor(this)
                .build();

        // Registration happens inside the constructor, so the command becomes available as soon as
        // this object is constructed.
        Sponge.getCommandManager().register(plugin, vexcmd, new Config().getCmd());
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {

        // Runs when the root is invoked without a child. It sends one fixed message and reports
        // success.
        Messages.sendMessage(src, "COMMAND_VEXRMB");

        return CommandResult.success();
    }
}
