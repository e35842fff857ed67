// Stand-in for the game's server console: starts the host on run/ and reads one verb a line.
package host;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class Console {
    private final Host host;

    public Console(Host host) {
        this.host = host;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        // Maven's -q sets this for its own logging; the mod's log lines show whatever Maven was told.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        Console console = new Console(new Host(Path.of("run"), out));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.handle(line)) {
            // one verb a line
        }
        if (line == null) {
            console.handle("stop");
        }
    }

    /** Runs one console line; false once the line was stop. */
    public boolean handle(String line) throws Exception {
        line = line.trim();
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> host.join(words[1], words.length > 2 && words[2].equals("op"));
                case "leave" -> host.leave(words[1]);
                case "as" -> host.command(host.player(words[1]), command(line.split("\\s+", 3)[2]));
                case "spawn" -> spawn(words);
                case "kill" -> kill(words);
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        host.server.m_129783_().tick();
                    }
                }
                case "list" -> host.server.m_129783_().getEntities().forEach(entity -> host.out.println(describe(entity)));
                case "hud" -> {
                    int width = words.length > 2 ? Integer.parseInt(words[1]) : 320;
                    int height = words.length > 2 ? Integer.parseInt(words[2]) : 240;
                    GuiGraphics graphics = new GuiGraphics(host.out);
                    host.overlays.values().forEach(overlay -> overlay.render(new ForgeGui(), graphics, 0f, width, height));
                }
                case "render" -> render(Integer.parseInt(words[1]));
                case "stop" -> {
                    host.stop();
                    return false;
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown verb " + words[0]);
                    host.command(null, command(line));
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            host.out.println("Error: " + (e.getMessage() == null ? "missing argument" : e.getMessage()));
        }
        return true;
    }

    private void spawn(String[] words) {
        EntityType<? extends Mob> type = switch (words[1]) {
            case "creeper" -> EntityType.f_20558_;
            case "skeleton" -> EntityType.SKELETON;
            default -> throw new IllegalArgumentException("Cannot spawn " + words[1]);
        };
        ServerLevel level = host.server.m_129783_();
        Mob mob = type.m_20615_(level);
        boolean at = words.length > 2;
        mob.m_7678_(at ? Double.parseDouble(words[2]) : 8, at ? Double.parseDouble(words[3]) : 64, at ? Double.parseDouble(words[4]) : 8, 0f, 0f);
        // Each mob is finalised as a natural spawn, so spawn-type checks see NATURAL, while the
        // game's /summon finalises with the COMMAND type.
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.NATURAL, null, null);
        level.m_7967_(mob);
        host.out.println("spawned " + type + " " + mob.m_19879_());
    }

    private void kill(String[] words) {
        Entity entity = host.server.m_129783_().getEntity(Integer.parseInt(words[1]));
        if (!(entity instanceof LivingEntity living)) throw new IllegalArgumentException("No entity " + words[1]);
        living.die(new DamageSource(words.length > 2 ? host.player(words[2]) : null));
    }

    @SuppressWarnings("unchecked")
    private void render(int id) {
        Entity entity = host.server.m_129783_().getEntity(id);
        if (entity == null) throw new IllegalArgumentException("No entity " + id);
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) host.renderers.get(entity.getType());
        if (renderer == null) throw new IllegalArgumentException("No renderer for " + entity.getType());
        PoseStack pose = new PoseStack();
        renderer.render(entity, 0f, pose);
        host.out.println(entity.getType() + " " + id + " " + pose);
    }

    private static String describe(Entity entity) {
        StringBuilder line = new StringBuilder(entity.m_19879_() + " " + entity.getType() + " tags " + entity.getPersistentData());
        if (entity instanceof LivingEntity living) {
            line.append(String.format(" health %.1f/%.1f speed %.4f knockback %.2f", living.getHealth(), living.m_21233_(),
                    living.m_21133_(Attributes.f_22279_), living.m_21133_(Attributes.f_22278_)));
            if (!living.getEffects().isEmpty()) line.append(" effects ").append(living.getEffects());
        }
        if (entity instanceof Creeper creeper) {
            line.append(" radius ").append(creeper.getExplosionRadius()).append(" powered ").append(creeper.isPowered());
        }
        if (entity.m_8077_()) {
            line.append(" name \"").append(entity.getCustomName()).append(entity.isCustomNameVisible() ? "\" (shown)" : "\"");
        }
        if (entity.m_20159_()) line.append(" riding ").append(entity.m_20202_().m_19879_());
        if (!entity.m_20197_().isEmpty()) {
            line.append(" passengers ").append(entity.m_20197_().stream().map(Entity::m_19879_).toList());
        }
        if (entity instanceof Phantom phantom && phantom.getMoveTargetPoint() != null) {
            Vec3 target = phantom.getMoveTargetPoint();
            line.append(String.format(" moving to %.1f %.1f %.1f", target.x(), target.y(), target.z()));
        }
        return line.append(String.format(" at %.2f %.2f %.2f", entity.m_20185_(), entity.m_20186_(), entity.m_20189_())).toString();
    }

    private static String command(String text) {
        if (!text.startsWith("/")) throw new IllegalArgumentException("A command starts with /");
        return text.substring(1);
    }
}
