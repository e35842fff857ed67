// Stand-in for Forge's loader and the game around the mod: reads META-INF/mods.toml, constructs the
// @Mod class, registers its @Mod.EventBusSubscriber classes on the MOD and FORGE buses, binds its configs
// to <gameDir>/config, posts the start-up events, and runs one integrated server with a local client.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Host {
    public final PrintStream out;
    public final EventBus modBus = new EventBus();
    public final MinecraftServer server;
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public Host(Path gameDir, PrintStream out) throws Exception {
        this.out = out;
        MinecraftForge.EVENT_BUS = new EventBus();
        Minecraft.reset();
        server = new MinecraftServer(gameDir.resolve("world"), out);
        ServerLifecycleHooks.setCurrentServer(server);

        URL descriptor = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        List<Config> mods = new TomlParser().parse(descriptor).get("mods");
        String modId = mods.get(0).get("modId");
        List<Class<?>> classes = classesBeside(descriptor);
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge also skips a subscriber whose value() does not list the running side; here
            // every class matching the mod id is registered on its bus, client-only ones included.
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        for (Map.Entry<ModConfig.Type, ForgeConfigSpec> config : context.getConfigs().entrySet()) {
            String name = modId + "-" + config.getKey().name().toLowerCase() + ".toml";
            // Every config type loads from <gameDir>/config; Forge keeps SERVER configs in the
            // world's serverconfig folder instead.
            config.getValue().load(gameDir.resolve("config").resolve(name));
            modBus.post(new ModConfigEvent());
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
        modBus.post(new RegisterGuiOverlaysEvent(overlays));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
    }

    private static List<Class<?>> classesBeside(URL descriptor) throws IOException, URISyntaxException {
        Path root = Path.of(descriptor.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Host.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // not a loadable class of this code source
                }
            }
        }
        return classes;
    }

    public ServerPlayer player(String name) {
        return server.m_6846_().m_11314_().stream().filter(p -> p.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player " + name));
    }

    /** A player logs in; the first one while the client has none is the local client's player. */
    public ServerPlayer join(String name, boolean op) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name, op ? 4 : 0);
        // Each player starts at 0, 64, 0, while the game places a player at the world spawn or at
        // their saved position.
        player.m_7678_(0, 64, 0, 0f, 0f);
        server.m_6846_().m_11314_().add(player);
        if (Minecraft.m_91087_().player == null) {
            Minecraft.m_91087_().player = player;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (Entity entity : server.m_129783_().getEntities()) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
        }
        return player;
    }

    public void leave(String name) {
        ServerPlayer player = player(name);
        // No PlayerLoggedOutEvent is posted here, unlike Forge on a disconnect; only the local
        // client's player gets the client LoggingOut event.
        server.m_6846_().m_11314_().remove(player);
        if (Minecraft.m_91087_().player == player) {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            Minecraft.m_91087_().player = null;
        }
    }

    /** Runs a command line (without its slash) for a player, or for the console when player is null. */
    public void command(ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(server, player);
        try {
            server.getDispatcher().execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    /** Every player leaves, then the world's data is saved. */
    public void stop() throws IOException {
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            leave(player.getName());
        }
        server.m_129783_().m_8895_().save();
    }
}
