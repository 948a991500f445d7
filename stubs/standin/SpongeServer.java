// 替身服务器（宿主部分）：SpongeForge 服务器的启动器。用 Guice 创建 SpongePixelPay（Logger、PluginContainer、
// @ConfigDir = <目录>/config/spongepixelpay），登记为监听器，发出 GameInitializationEvent，然后读控制台的行直到 stop。
// 启动：standin.SpongeServer [目录 run/sponge]
package standin;

import com.google.inject.Guice;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.FutureTask;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.fml.server.FMLServerHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.asset.Asset;
import org.spongepowered.api.config.ConfigDir;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.action.InteractEvent;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;
import org.spongepowered.api.event.entity.DamageEntityEvent;
import org.spongepowered.api.event.game.GameReloadEvent;
import org.spongepowered.api.event.game.state.GameInitializationEvent;
import org.spongepowered.api.event.item.inventory.AffectSlotEvent;
import org.spongepowered.api.event.item.inventory.ClickInventoryEvent;
import org.spongepowered.api.event.item.inventory.DropItemEvent;
import org.spongepowered.api.event.network.ClientConnectionEvent;
import org.spongepowered.api.plugin.PluginContainer;
import org.spongepowered.api.scheduler.Task;

import pro.obribex.plugin.spongepixelpay.SpongePixelPay;
import pro.obribex.plugin.spongepixelpay.utils.MapUtils;

public class SpongeServer extends Host {
    private final WorldServer world = new WorldServer();
    private final Object plugin;

    public SpongeServer(String dir) throws Exception {
        super(dir);
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        PluginContainer container = name -> Optional.ofNullable(getClass().getResource("/assets/spongepixelpay/" + name)).map(Asset::new);
        File configDir = new File(this.dir, "config/spongepixelpay");
        plugin = Guice.createInjector(binder -> {
            binder.bind(Logger.class).toInstance(LoggerFactory.getLogger("spongepixelpay"));
            binder.bind(PluginContainer.class).toInstance(container);
            binder.bind(File.class).annotatedWith(ConfigDir.class).toInstance(configDir);
        }).getInstance(SpongePixelPay.class);
        Sponge.getEventManager().registerListeners(plugin, plugin);
        // Only GameInitializationEvent is posted, while a Sponge server also posts the other
        // lifecycle events, such as pre-initialization and server starting.
        onMain(() -> post(new GameInitializationEvent(cause(plugin))));
    }

    public static void main(String[] args) throws Exception {
        readConsole(new SpongeServer(args.length > 0 ? args[0] : "run/sponge"));
    }

    private static Cause cause(Object root) {
        return Cause.of(EventContext.empty(), root);
    }

    private static boolean post(Event event) {
        boolean cancelled = Sponge.getEventManager().post(event);
        System.out.println(event.getClass().getSimpleName() + (cancelled ? " 被取消" : " 已发生"));
        return cancelled;
    }

    @Override
    protected void onMain(Runnable task) throws Exception {
        FutureTask<Void> future = new FutureTask<>(task, null);
        Task.builder().execute(future).submit(plugin);
        future.get();
    }

    @Override
    protected void command(String name, String commandLine) {
        Sponge.getCommandManager().process(name == null ? Sponge.getServer().getConsole() : Sponge.getServer().getPlayer(name).get(), commandLine);
    }

    @Override
    protected boolean other(String[] words) throws Exception {
        List<EntityPlayerMP> players = FMLServerHandler.instance().getServer().func_184103_al().func_181057_v();
        switch (words[0]) {
            case "stop":
                return false;
            case "reload":
                post(new GameReloadEvent(cause(plugin)));
                return true;
            case "join":
                players.add(new EntityPlayerMP(words[1], world, new ItemStack(Items.field_151055_y, 1, 0)));
                System.out.println(words[1] + " joined the game");
                return true;
            default:
        }
        EntityPlayerMP player = (EntityPlayerMP) Sponge.getServer().getPlayer(words[1]).get();
        switch (words[0]) {
            case "quit":
                post(new ClientConnectionEvent.Disconnect(cause(player), player));
                players.remove(player);
                System.out.println(player.getName() + " left the game");
                break;
            case "drop":
                if (!post(new DropItemEvent(cause(player)))) {
                    player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_190931_a, 0, 0));
                }
                break;
            case "hit": {
                double damage = Double.parseDouble(words[2]);
                if (!post(new DamageEntityEvent(cause(world), player, damage))) {
                    double health = player.health().get() - damage;
                    System.out.println(player.getName() + (health <= 0 ? " died" : " 生命值 " + health));
                    // A killing hit sets health back to 20 at once and posts no death event,
                    // whereas a Sponge server fires a death event and respawns the player only
                    // later.
                    player.func_70606_j((float) (health <= 0 ? 20 : health));
                }
                break;
            }
            case "use":
                post(new InteractEvent(cause(player)));
                break;
            case "click":
                post(new ClickInventoryEvent(cause(player)));
                break;
            case "slot":
                post(new AffectSlotEvent(cause(player)));
                break;
            case "look": {
                MapData data = world.func_72943_a(MapData.class, "map_" + player.func_184614_ca().func_77960_j());
                BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 16384; i++) {
                    int[] rgb = MapUtils.colorMap.getOrDefault(data.field_76198_e[i] & 0xFF, new int[3]);
                    image.setRGB(i % 128, i / 128, rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
                }
                saveMap(player.getName(), image);
                break;
            }
            default:
                System.out.println("未知的命令: " + String.join(" ", words));
        }
        return true;
    }
}
