package com.example.creeperevolution.util;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;

import org.slf4j.Logger;

/**
 * Spawns a Phantom for an evolved creeper (from {@code Config.phantomMountMinLevel})
 * to ride, and gives the Phantom a {@link PhantomRiderChaseGoal} so it flies
 * towards its rider's attack target rather than behaving like an ordinary
 * wild Phantom.
 *
 * <p>The creeper becomes a real passenger via {@code startRiding(phantom, true)}.
 * The phantom is a normal, damageable entity.
 */
public final class CreeperPhantomMounter {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Marker so a creeper is never given more than one mount attempt. */
    private static final String MOUNTED_TAG = "CreeperEvolutionPhantomMounted";

    /** Marker for the phantoms spawned by this class. */
    private static final String CARRIER_PHANTOM_TAG = "CreeperEvolutionCarrierPhantom";

    private CreeperPhantomMounter() {}

    public static void mountIfEligible(ServerLevel level, Creeper creeper, EvolutionLevel evol) {
        if (!Config.phantomMountEnabled) return;
        if (evol.getLevel() < Config.phantomMountMinLevel) return;
        if (creeper.getPersistentData().m_128471_(MOUNTED_TAG)) return;

        // The marker is set before any step that can fail, so each creeper gets exactly one
        // attempt, and a failed spawn or mount is never retried. It lives in persistent data, so
        // it survives save and reload.
        creeper.getPersistentData().m_128379_(MOUNTED_TAG, true);

        // A creeper already riding something else is left alone; the marker stays
        // set so it is not tried again.
        if (creeper.m_20159_()) {
            LOGGER.debug("[CreeperEvolution] Creeper {} is already a passenger of another entity; skipping phantom mount.",
                    creeper.m_20148_());
            return;
        }

        Phantom phantom = EntityType.f_20509_.m_20615_(level);
        if (phantom == null) {
            LOGGER.error("[CreeperEvolution] EntityType.PHANTOM.create() returned null; skipping phantom mount for creeper {}",
                    creeper.m_20148_());
            return;
        }

        // Half a block above the creeper, facing the creeper's yaw, with zero pitch.
        phantom.m_7678_(creeper.m_20185_(), creeper.m_20186_() + 0.5, creeper.m_20189_(), creeper.m_146908_(), 0f);

        // Difficulty is sampled at the phantom's own position, which matches the creeper's apart
        // from the height offset.
        DifficultyInstance difficulty = level.m_6436_(phantom.m_20183_());
        phantom.m_6518_(level, difficulty, MobSpawnType.MOB_SUMMONED, null, null);

        // Tagged before it is added to the level, so the marker is present from the phantom's
        // first tick.
        phantom.getPersistentData().m_128379_(CARRIER_PHANTOM_TAG, true);

        if (!level.m_7967_(phantom)) {
            LOGGER.error("[CreeperEvolution] Failed to spawn carrier Phantom into the level for creeper {}",
                    creeper.m_20148_());
            return;
        }

        // The chase goal is added only after riding succeeds, at priority 0, ahead of the
        // phantom's other goals. A phantom discarded below never receives it.
        boolean mounted = creeper.m_7998_(phantom, true);
        if (!mounted) {
            // Don't leave a stray phantom with no rider behind.
            LOGGER.error("[CreeperEvolution] Creeper {} failed to start riding its freshly spawned carrier Phantom {}; discarding the phantom.",
                    creeper.m_20148_(), phantom.m_20148_());
            phantom.m_146870_();
            return;
        }

        // Chase goal is added once the mount is established.
        phantom.f_21345_.m_25352_(0, new PhantomRiderChaseGoal(phantom));

        LOGGER.debug("[CreeperEvolution] Lv.{} creeper {} mounted on carrier phantom {}",
                evol.getLevel(), creeper.m_20148_(), phantom.m_20148_());
    }
}
