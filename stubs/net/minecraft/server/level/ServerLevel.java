// Stand-in for the game's server level: its entities, their joining, tracking, ticking and leaving,
// its data storage, and sounds and particles printed for the players who get them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final RandomSource random = new RandomSource();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        // The position is ignored here; the game works this out from the chunk at that position,
        // so its result varies by place.
        return new DifficultyInstance();
    }

    public List<ServerPlayer> players() {
        return server.m_6846_().m_11314_();
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities.values());
    }

    /** Posts the join event, adds the entity, then every player online starts tracking it. */
    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved()) return false;
        // The join event's result is unused, while the game drops an entity whose join event is
        // cancelled.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        entities.put(entity.m_19879_(), entity);
        for (ServerPlayer player : players()) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
        }
        return true;
    }

    public boolean isTracking(Entity entity) {
        return entities.containsKey(entity.m_19879_());
    }

    /** Called by Entity on removal: posts the leave event for this level and for the client's. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_19879_()) == null) return;
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, Minecraft.m_91087_().level));
    }

    /** One tick: mobs take their targets, goals run, mobs move, passengers follow their vehicles. */
    public void tick() {
        List<Mob> mobs = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (entity instanceof Mob mob) mobs.add(mob);
        }
        for (Mob mob : mobs) {
            if (mob.targetsPlayers()) mob.setTarget(nearestPlayer(mob));
        }
        mobs.forEach(mob -> mob.f_21345_.tick());
        mobs.forEach(Mob::move);
        for (Entity entity : getEntities()) {
            entity.followVehicle();
        }
    }

    private ServerPlayer nearestPlayer(Entity entity) {
        ServerPlayer nearest = null;
        double best = Double.MAX_VALUE;
        for (ServerPlayer player : players()) {
            double dx = player.m_20185_() - entity.m_20185_(), dy = player.m_20186_() - entity.m_20186_(), dz = player.m_20189_() - entity.m_20189_();
            double distance = dx * dx + dy * dy + dz * dz;
            if (player.m_6084_() && distance < best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        // Every player but except hears it, at any distance; the game sends only to players near
        // the sound.
        for (ServerPlayer player : players()) {
            if (player != except) {
                player.print(String.format("sound %s %s at %.1f %.1f %.1f volume %.1f pitch %.1f",
                        sound.name(), source, x, y, z, volume, pitch));
            }
        }
    }

    public boolean m_8624_(ServerPlayer player, ParticleOptions particle, boolean force, double x, double y, double z,
                           int count, double dx, double dy, double dz, double speed) {
        // Always prints and returns true; the game sends only to a player within 32 blocks, or 512
        // with force, and returns whether it did.
        player.print(String.format("particles %s x%d at %.1f %.1f %.1f", particle.name(), count, x, y, z));
        return true;
    }
}
