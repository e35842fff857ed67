/*
 * Gives a skeleton a phantom to ride, at most one roll per skeleton, when the config flag, a
 * minimum evolution level and a random chance allow it. mountIfEligible spawns a phantom just
 * above the skeleton, tags it as a carrier, adds it to the level, seats the skeleton on it and
 * then gives it a chase goal. discardCarrierIfPresent reads the same carrier tag, so it removes
 * only phantoms made here.
 */
package com.example.creeperevolution.util;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;

import org.slf4j.Logger;

public final class SkeletonPhantomMounter {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Written on the skeleton whatever the roll or spawn outcome, so each later call returns
     * early.
     */
    private static final String MOUNTED_TAG = "creeper_evolution_skeleton_rider";

    /**
     * Marks phantoms spawned here so that discardCarrierIfPresent leaves any other phantom vehicle
     * alone.
     */
    private static final String CARRIER_PHANTOM_TAG = "CreeperEvolutionSkeletonCarrierPhantom";

    private SkeletonPhantomMounter() {}

    public static void mountIfEligible(ServerLevel level, Skeleton skeleton, EvolutionLevel evolutionLevel) {
        if (!Config.skeletonPhantomRiderEnabled) return;
        if (evolutionLevel.getLevel() < Config.skeletonPhantomRiderMinEvolutionLevel) return;

        if (skeleton.getPersistentData().m_128471_(MOUNTED_TAG)) return;

        RandomSource random = level.m_213780_();
        // Only a roll below the configured chance goes on: with chance 0.25, a roll of 0.1 mounts
        // and 0.6 stops.
        if (random.m_188500_() >= Config.skeletonPhantomRiderChance) {
            // Mark the skeleton so the chance is only rolled once
            skeleton.getPersistentData().m_128379_(MOUNTED_TAG, true);
            return;
        }
        // Tagged before the passenger and spawn checks, so a failure below is not retried on a
        // later call.
        skeleton.getPersistentData().m_128379_(MOUNTED_TAG, true);

        if (skeleton.m_20159_()) {
            LOGGER.debug(
                    "[CreeperEvolution] Skeleton {} is already a passenger of another entity; skipping phantom mount.",
                    skeleton.m_20148_()
            );
            return;
        }
        Phantom phantom = EntityType.f_20509_.m_20615_(level);
        if (phantom == null) {
            LOGGER.error(
                    "[CreeperEvolution] EntityType.PHANTOM.create() returned null; skipping phantom mount for skeleton {}",
                    skeleton.m_20148_()
            );
            return;
        }

        // Places the phantom half a block above the skeleton, facing the skeleton's yaw with zero
        // pitch.
        phantom.m_7678_(
                skeleton.m_20185_(),
                skeleton.m_20186_() + 0.5D,
                skeleton.m_20189_(),
                skeleton.m_146908_(),
                0.0F
        );

        DifficultyInstance difficulty = level.m_6436_(phantom.m_20183_());
        phantom.m_6518_(level, difficulty, MobSpawnType.MOB_SUMMONED, null, null);

        phantom.getPersistentData().m_128379_(CARRIER_PHANTOM_TAG, true);

        // If the phantom was not added, the skeleton stays tagged and gets no further attempt.
        if (!level.m_7967_(phantom)) {
            LOGGER.error(
                    "[CreeperEvolution] Failed to spawn carrier Phantom into the level for skeleton {}",
                    skeleton.m_20148_()
            );
            return;
        }

        boolean mounted = skeleton.m_7998_(phantom, true);
        if (!mounted) {
            LOGGER.error(
                    "[CreeperEvolution] Skeleton {} failed to start riding its freshly spawned carrier Phantom {}; discarding the phantom.",
                    skeleton.m_20148_(),
                    phantom.m_20148_()
            );
            // Removes the phantom that was just added, so no riderless carrier is left behind.
            phantom.m_146870_();
            return;
        }

        // Added only after the mount succeeds, at priority 0.
        phantom.f_21345_.m_25352_(
                0,
                new PhantomRiderChaseGoal(phantom)
        );

        LOGGER.debug(
                "[CreeperEvolution] Lv.{} skeleton {} mounted on carrier phantom {}",
                evolutionLevel.getLevel(),
                skeleton.m_20148_(),
                phantom.m_20148_()
        );
    }

    public static void discardCarrierIfPresent(Skeleton skeleton) {
        // A skeleton with no vehicle, or with a vehicle that is not a phantom, is left untouched.
        if (!(skeleton.m_20202_() instanceof Phantom phantom)) return;
        if (phantom.getPersistentData().m_128471_(CARRIER_PHANTOM_TAG)) {

            phantom.m_146870_();
        }
    }
}
