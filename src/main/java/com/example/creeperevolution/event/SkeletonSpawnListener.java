package com.example.creeperevolution.event;

import com.example.creeperevolution.data.CreeperEvolutionSavedData;
import com.example.creeperevolution.data.EvolutionLevel;
import com.example.creeperevolution.util.SkeletonPhantomMounter;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Independent listener that lets skeletons get a phantom mount based on the current
 * evolution level, and cleans up the mount's carrier when the skeleton dies.
 *
 * Each skeleton is evaluated only once, guarded by a persistent NBT flag
 * ({@link #APPLIED_TAG}).
 */
@Mod.EventBusSubscriber(modid = "creeper_evolution")
public final class SkeletonSpawnListener {

    private static final String APPLIED_TAG = "CreeperEvolutionSkeletonRiderChecked";

    private SkeletonSpawnListener() {}

    /**
     * On skeleton join → mount if {@link SkeletonPhantomMounter#mountIfEligible}
     * decides the skeleton is eligible at the current evolution level.
     */
    @SubscribeEvent
    public static void onSkeletonJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Skeleton skeleton)) return;

        // De-dupe so chunk reloads / dimension transfers don't re-roll the
        // mount spawn. Reuses the standard pattern from CreeperSpawnListener.
        if (skeleton.getPersistentData().m_128471_(APPLIED_TAG)) return;
        // The flag is set before the mount attempt. A skeleton that is ineligible now is never
        // reconsidered after the evolution level rises, and a throwing mount attempt is not
        // retried.
        skeleton.getPersistentData().m_128379_(APPLIED_TAG, true);

        ServerLevel level = (ServerLevel) event.getLevel();
        // The tier is read when the skeleton joins, the same way CreeperSpawnListener reads it for
        // creepers.
        EvolutionLevel evolutionLevel = CreeperEvolutionSavedData.get(level).getCurrentLevel();

        SkeletonPhantomMounter.mountIfEligible(level, skeleton, evolutionLevel);
    }

    /**
     * On skeleton death → discard the mount's carrier, if present, so it doesn't
     * outlive its rider.
     */
    @SubscribeEvent
    public static void onSkeletonDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Skeleton skeleton)) return;
        if (skeleton.m_9236_().m_5776_()) return;   // server side only
        // Called for every skeleton death on the server, including skeletons that never got a
        // mount.
        SkeletonPhantomMounter.discardCarrierIfPresent(skeleton);
    }
}
