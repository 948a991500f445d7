/*
 * Handles the admin upload child: it sends the COMMAND_VEXRMB_UPLOAD message and then calls reload
 * on the plugin's kit manager.
 */
package pro.obribex.plugin.spongepixelpay.commands.subcommand;

import org.spongepowered.api.command.CommandCallable;
import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.config.Messages;

public class UploadCommand implements CommandExecutor {
    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {

        Messages.sendMessage(src, "COMMAND_VEXRMB_UPLOAD");

        // Success is returned whatever the kit reload does, since nothing here inspects its
        // outcome.
        SpongePixelPay.getKitManager().reload();

        return CommandResult.success();
    }

    /**
     * Requires vexrmb.admin.command.upload, a node separate from the reload one, so kit reloading
     * can be granted on its own.
     */
    public static CommandCallable build() {
        return CommandSpec.builder()
                .permission("vexrmb.admin.command.upload")
                .executor(new UploadCommand())
                .build();
    }
}
