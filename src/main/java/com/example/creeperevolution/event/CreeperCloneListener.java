package com.example.creeperevolution.event;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;
import com.example.creeperevolution.util.CreeperAppearanceEffects;
import com.example.creeperevolution.util.CreeperNameApplier;
import com.example.creeperevolution.util.CreeperPhantomMounter;
import com.example.creeperevolution.util.CreeperStatApplier;
import com.example.creeperevolution.util.CreeperVisualEffects;
import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Applies the Lv8 "clone" behaviour: when a Lv8+ Creeper dies, it has a chance
 * to spawn one or more fresh creepers one level below it (capped by the configured
 * clone-level limit) near the deathspot.
 *
 * {@link #spawnClone} applies all stat / mount / visual / appearance / nametag
 * effects itself and marks the clone as already processed, so
 * {@link CreeperSpawnListener} skips it when it joins the level.
 */
@Mod.EventBusSubscriber(modid = "creeper_evolution")
public final class CreeperCloneListener {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** PersistentData key marking a creeper as a clone (clones never clone again). */
    public static final String CLONE_FLAG_TAG = "creeper_evolution_clone";

    /** PersistentData key on the spawned clone — records the level the clone was stamped at. */
    public static final String CLONE_LEVEL_TAG = "creeper_evolution_clone_level";

    /** Minimum level a creeper must be at before it can clone (Lv8). */
    private static final int CLONE_MIN_LEVEL = 8;

    /** Random offset around the corpse so multiple clones don't overlap exactly. */
    private static final double CLONE_SPAWN_RADIUS = 1.5d;

    private CreeperCloneListener() {}

    // ────────────────────────────────────────────────────────────────
    // Event hook
    // ────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Creeper parent)) return;
        // Logical server only; the ServerLevel cast below depends on this check.
        if (parent.m_9236_().m_5776_()) return;
        if (!Config.enableClone) return;

        CompoundTag persist = parent.getPersistentData();
        // The clone flag is checked first, so clones never chain into further clones whatever
        // level they carry.
        if (persist.m_128471_(CLONE_FLAG_TAG)) return;          // a clone itself — never re-clone
        // Only creepers stamped by the spawn listener or by spawnClone have a level to read here.
        if (!persist.m_128471_(CreeperSpawnListener.APPLIED_TAG)) return; // not yet processed by evolution system

        int parentLevel = persist.m_128451_(CreeperSpawnListener.APPLIED_LEVEL_TAG);
        if (parentLevel < CLONE_MIN_LEVEL) return;

        ServerLevel level = (ServerLevel) parent.m_9236_();
        RandomSource random = level.m_213780_();

        // The comparison is >=, so the roll passes only when it is strictly below cloneChance.
        if (random.m_188500_() >= Config.cloneChance) return;

        // Spawn 1..cloneCount clones, each one level below the parent (clamped to
        // the configured clone-level cap).
        EvolutionLevel cloneLevel = EvolutionLevel.fromLevelNumber(
                Math.min(parentLevel - 1, Config.cloneMaxLevel));

        // The > 1 check keeps the random bound positive, so a cloneCount of 1, 0 or below still
        // yields exactly one clone.
        int spawnCount = 1 + (Config.cloneCount > 1
                ? random.m_188503_(Config.cloneCount)
                : 0);

        // All clones share one cloneLevel. Example: a Lv.8 parent with cloneMaxLevel 5 gives Lv.5
        // clones, and a cap below 0 is clamped to LV0.
        for (int i = 0; i < spawnCount; i++) {
            spawnClone(level, parent, cloneLevel, random);
        }
    }

    // ────────────────────────────────────────────────────────────────
    // Helpers
    // ────────────────────────────────────────────────────────────────

    private static void spawnClone(
            ServerLevel level,
            Creeper parent,
            EvolutionLevel cloneLevel,
            RandomSource random) {

        // A failed creation is logged and only this clone is skipped; the loop still tries the
        // remaining ones.
        Creeper clone = EntityType.f_20558_.m_20615_(level);
        if (clone == null) {
            LOGGER.error("[CreeperEvolution] EntityType.CREEPER.create() returned null; skipping clone spawn for parent {}",
                    parent.m_20148_());
            return;
        }

        // Small random offset around the corpse so the clone doesn't spawn exactly
        // on top of the parent.
        double dxOffset = (random.m_188500_() * 2.0D - 1.0D) * CLONE_SPAWN_RADIUS;
        // The offset is applied on X and Z only; the clone keeps the corpse's height.
        double dzOffset = (random.m_188500_() * 2.0D - 1.0D) * CLONE_SPAWN_RADIUS;
        double spawnX = parent.m_20185_() + dxOffset;
        double spawnY = parent.m_20186_();
        double spawnZ = parent.m_20189_() + dzOffset;

        clone.m_7678_(spawnX, spawnY, spawnZ, random.m_188501_() * 360f, 0f);

        DifficultyInstance difficulty = level.m_6436_(clone.m_20183_());
        clone.m_6518_(level, difficulty, MobSpawnType.MOB_SUMMONED, null, null);

        // Mark it so this clone can never clone itself again, and record the level
        // it was stamped at.
        CompoundTag persistData = clone.getPersistentData();
        persistData.m_128379_(CLONE_FLAG_TAG, true);
        persistData.m_128405_(CLONE_LEVEL_TAG, cloneLevel.getLevel());

        // Stamp the level onto the entity *before* spawning so the spawn listener
        // treats it as already processed and doesn't re-apply the current global level.
        persistData.m_128379_(CreeperSpawnListener.APPLIED_TAG, true);
        // This value must equal cloneLevel. The death check above and CreeperTrackingListener's
        // Lv6 check both read it from the clone.
        persistData.m_128405_(CreeperSpawnListener.APPLIED_LEVEL_TAG, cloneLevel.getLevel());

        // Apply the appropriate stats. The other stages are listed in the same order as
        // CreeperSpawnListener.onCreeperJoin.
        CreeperStatApplier.apply(clone, cloneLevel);
        CreeperPhantomMounter.mountIfEligible(level, clone, cloneLevel);
        CreeperVisualEffects.applyIfEligible(level, clone, cloneLevel);
        CreeperAppearanceEffects.apply(clone, cloneLevel);
        CreeperNameApplier.applyIfEligible(clone, cloneLevel);

        // The tags must already be set at this point, because the spawn listener runs as the clone
        // joins. A false result drops this clone only.
        if (!level.m_7967_(clone)) {
            LOGGER.error("[CreeperEvolution] Failed to spawn Lv.{} clone into the level for parent {}",
                    cloneLevel.getLevel(), parent.m_20148_());
            return;
        }

        LOGGER.debug("[CreeperEvolution] Lv.8 creeper {} spawned clone {} at Lv.{}",
                parent.m_20148_(), clone.m_20148_(), cloneLevel.getLevel());
    }
}
