// Stand-in for the game's entity: id, position, level, riding, custom name and persistent data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    protected Level level;
    protected double x, y, z;
    private float yRot;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean removed;
    private Component customName;
    private boolean customNameVisible;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    /**
     * The pitch argument is dropped here, unlike the game, which stores it along with yaw.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    /** Rides the vehicle, leaving any earlier one; works whether or not either is in a level yet. */
    public boolean m_7998_(Entity vehicle, boolean force) {
        // The force flag is ignored here; in the game it lets the rider skip the checks on whether
        // it may ride and whether the vehicle takes it.
        if (vehicle == this || vehicle == this.vehicle || vehicle.removed) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        followVehicle();
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void followVehicle() {
        if (vehicle != null) {
            // Riders are put at the vehicle's exact position here; the game places them at a
            // riding offset the vehicle sets.
            m_7678_(vehicle.x, vehicle.y, vehicle.z, yRot, 0f);
        }
    }

    /** Removes the entity: it leaves its level (dropping its passengers) or, not yet added, is only marked. */
    public void m_146870_() {
        if (removed) return;
        removed = true;
        stopRiding();
        m_20197_().forEach(Entity::stopRiding);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.removeEntity(this);
        }
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public void m_6593_(Component name) {
        customName = name;
    }

    public Component getCustomName() {
        return customName;
    }

    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
