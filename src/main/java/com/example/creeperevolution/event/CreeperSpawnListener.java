package com.example.creeperevolution.event;

import com.example.creeperevolution.data.CreeperEvolutionSavedData;
import com.example.creeperevolution.data.EvolutionLevel;
import com.example.creeperevolution.util.CreeperAppearanceEffects;
import com.example.creeperevolution.util.CreeperNameApplier;
import com.example.creeperevolution.util.CreeperPhantomMounter;
import com.example.creeperevolution.util.CreeperStatApplier;
import com.example.creeperevolution.util.CreeperVisualEffects;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Listens for new Creeper entities joining the world and applies all
 * evolution-level effects (stats, appearance, naming) via the various util classes.
 *
 * This is the central dispatcher — it only reads the current evolution level
 * and delegates the actual work to specialized appliers.
 *
 * De-duplication: because {@code EntityJoinLevelEvent} also fires for chunk reloads
 * and dimension transfers, we guard against double-application using a persistent
 * NBT flag ({@link #APPLIED_TAG}). Once marked, a creeper is never processed again.
 */
@Mod.EventBusSubscriber(modid = "creeper_evolution")
public final class CreeperSpawnListener {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** NBT key that marks a creeper as already processed to prevent re-application. */
    static final String APPLIED_TAG = "CreeperEvolutionApplied";

    /** NBT key that stores the creeper's evolution level at time of spawn
     *  (read by the clone and tracking listeners). */
    static final String APPLIED_LEVEL_TAG = "CreeperEvolutionLevel";

    private CreeperSpawnListener() {}

    @SubscribeEvent
    public static void onCreeperJoin(EntityJoinLevelEvent event) {
        // Only process on the server side.
        if (event.getLevel().m_5776_()) return;
        // The entity check comes after the side check; both must pass before the ServerLevel cast.
        if (!(event.getEntity() instanceof Creeper creeper)) return;

        // De-duplication guard: skip if this creeper was already processed.
        // Prevents re-application when chunks reload, or entity is transferred between levels.
        if (creeper.getPersistentData().m_128471_(APPLIED_TAG)) return;

        ServerLevel level = (ServerLevel) event.getLevel();

        // Fetch the current evolution tier from persistent server-state storage
        CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(level);
        // The tier is fixed when the creeper first joins. Later evolution never changes existing
        // creepers, because the tag below blocks reprocessing.
        EvolutionLevel evolutionLevel = data.getCurrentLevel();

        // Apply all creeper effects based on the current evolution tier:
        CreeperStatApplier.apply(creeper, evolutionLevel);          // Base stats for this tier

        // Phantom mount for eligible tiers.
        CreeperPhantomMounter.mountIfEligible(level, creeper, evolutionLevel);

        CreeperVisualEffects.applyIfEligible(level, creeper, evolutionLevel);     // Visual effects for eligible tiers

        CreeperAppearanceEffects.apply(creeper, evolutionLevel);    // Appearance effects on the creeper

        CreeperNameApplier.applyIfEligible(creeper, evolutionLevel); // Display name for eligible tiers

        // Mark as applied so this creeper is never processed again
        creeper.getPersistentData().m_128379_(APPLIED_TAG, true);
        // Both tags are written only after every applier returns. If one throws, the creeper stays
        // unmarked and is processed again on its next join.
        creeper.getPersistentData().m_128405_(APPLIED_LEVEL_TAG, evolutionLevel.getLevel());

        // Logged after the appliers, so the values shown are the modified ones.
        LOGGER.debug("[CreeperEvolution] Spawned creeper {} at evolution Lv.{} ({}) - maxHealth={}, speed={}, knockbackResistance={}",
                creeper.m_20148_(), evolutionLevel.getLevel(), evolutionLevel.getDisplayName(),
                creeper.m_21233_(),
                creeper.m_21133_(Attributes.f_22279_),
                creeper.m_21133_(Attributes.f_22278_));
    }
}
