package com.example.creeperevolution.util;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;

import org.slf4j.Logger;

/**
 * Applies stats (HP/speed/knockback resistance, explosion radius/charged) for
 * an evolution level to a creeper.
 *
 * <h3>HP / speed / knockback resistance</h3>
 *
 * Uses vanilla {@link AttributeModifier}s (one fixed UUID per stat). The HP
 * modifier is computed against the attribute's base value and respects
 * {@link Config#maxHealthCap}.
 *
 * <h3>Explosion radius / charged state</h3>
 *
 * Creeper's explosion radius is a private instance field with no public setter,
 * so it is changed through the entity's own NBT save/load round-trip
 * ({@code addAdditionalSaveData} → {@code readAdditionalSaveData}), called via
 * reflection under their runtime names. If reflection fails, this part of the feature becomes a no-op
 * and an error is logged.
 */
public final class CreeperStatApplier {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Fixed modifier UUIDs, one per stat.
    private static final UUID HP_MODIFIER_ID = UUID.fromString("c3e1f2a0-0001-4e21-9f2a-9a1c2e3d4b01");
    /**
     * These UUIDs identify this mod's modifiers on each attribute. Changing one leaves modifiers
     * saved under the old id on existing creepers.
     */
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("c3e1f2a0-0002-4e21-9f2a-9a1c2e3d4b02");
    private static final UUID KNOCKBACK_MODIFIER_ID = UUID.fromString("c3e1f2a0-0003-4e21-9f2a-9a1c2e3d4b03");

    /**
     * Each is null if its lookup failed; applyExplosionAndCharge needs both to be set.
     */
    private static final Method ADD_ADDITIONAL_SAVE_DATA;
    private static final Method READ_ADDITIONAL_SAVE_DATA;
    static {
        // If the second lookup throws, add may already be set while read stays null, which is why
        // both fields are checked before use.
        Method add = null;
        Method read = null;
        try {
            add = Creeper.class.getDeclaredMethod("m_7380_", CompoundTag.class); // addAdditionalSaveData
            add.setAccessible(true);
            read = Creeper.class.getDeclaredMethod("m_7378_", CompoundTag.class); // readAdditionalSaveData
            read.setAccessible(true);
        } catch (ReflectiveOperationException | SecurityException e) {
            LOGGER.error("[CreeperEvolution] Could not access Creeper#addAdditionalSaveData/readAdditionalSaveData via reflection. Explosion radius and charged-state scaling will be disabled; HP/speed/knockback resistance are unaffected.", e);
        }
        ADD_ADDITIONAL_SAVE_DATA = add;
        READ_ADDITIONAL_SAVE_DATA = read;
    }

    private CreeperStatApplier() {}

    public static void apply(Creeper creeper, EvolutionLevel level) {
        // Attributes go first and do not use reflection, so they still apply when the explosion
        // step does nothing.
        applyAttributes(creeper, level);
        applyExplosionAndCharge(creeper, level);
    }

    private static void applyAttributes(Creeper creeper, EvolutionLevel level) {
        int idx = level.getLevel();
        // The level number is used directly as the index into each config list, so every list
        // needs an entry at each level index in use.
        double hpMul = Config.hpMultipliers.get(idx);
        double speedMul = Config.speedMultipliers.get(idx);
        double kbResist = Config.knockbackResistances.get(idx);

        AttributeInstance maxHealth = creeper.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            double base = maxHealth.m_22115_();
            // Example: base 20 and multiplier 2.5 give 50, but a cap of 40 makes the target 40 and
            // delta +20. A multiplier below 1 gives a negative delta that lowers max health.
            double target = Math.min(base * hpMul, Config.maxHealthCap);
            double delta = target - base;

            // Near-zero deltas add no modifier, but the creeper is still healed below.
            if (Math.abs(delta) > 1e-6) {
                maxHealth.m_22125_(new AttributeModifier(HP_MODIFIER_ID, "creeper_evolution:hp", delta, AttributeModifier.Operation.ADDITION));
            }
            // Heal up to the new maximum.
            creeper.m_21153_(creeper.m_21233_());
        }

        AttributeInstance speed = creeper.m_21051_(Attributes.f_22279_);
        // Multipliers within 1e-6 of 1 add nothing. A value below 1 gives a negative amount that
        // slows the creeper.
        if (speed != null && Math.abs(speedMul - 1.0) > 1e-6) {
            // Applied as a multiplier bonus (e.g. 1.15 => +0.15).
            speed.m_22125_(new AttributeModifier(SPEED_MODIFIER_ID, "creeper_evolution:speed", speedMul - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }

        AttributeInstance knockback = creeper.m_21051_(Attributes.f_22278_);
        // Added flat on top of the base value; zero or negative config values add nothing.
        if (knockback != null && kbResist > 1e-6) {
            knockback.m_22125_(new AttributeModifier(KNOCKBACK_MODIFIER_ID, "creeper_evolution:knockback_resistance", kbResist, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void applyExplosionAndCharge(Creeper creeper, EvolutionLevel level) {
        if (!Config.explosionScalingEnabled) return;
        // The error was already logged when the class loaded, so this returns silently.
        if (ADD_ADDITIONAL_SAVE_DATA == null || READ_ADDITIONAL_SAVE_DATA == null) return;

        int idx = level.getLevel();
        double radiusMul = Config.explosionRadiusMultipliers.get(idx);
        // Charged needs both the per-level flag and the global switch.
        boolean charged = Config.chargedLevels.get(idx) && Config.enableCharged;

        try {
            CompoundTag tag = new CompoundTag();
            // The tag is first filled with the creeper's own save data, so the later read gets its
            // other current values alongside the keys edited below.
            ADD_ADDITIONAL_SAVE_DATA.invoke(creeper, tag);

            // Start from this creeper's own recorded radius (99 = any numeric tag
            // type); fall back to 3 if the tag has none.
            int baseRadius = tag.m_128425_("ExplosionRadius", 99)
                    ? tag.m_128445_("ExplosionRadius")
                    : 3;
            // Example: base 3 and multiplier 1.5 give 4.5, which rounds to 5. The clamp to 0..127
            // keeps the value within a byte.
            int newRadius = (int) Math.round(baseRadius * radiusMul);
            newRadius = Math.max(0, Math.min(newRadius, 127));

            tag.m_128344_("ExplosionRadius", (byte) newRadius);
            // This only ever turns charging on. A non-charged level leaves whatever powered value
            // was read out above.
            if (charged) {
                tag.m_128379_("powered", true);
            }

            READ_ADDITIONAL_SAVE_DATA.invoke(creeper, tag);

            LOGGER.debug("[CreeperEvolution] Applied Lv.{} explosion params to creeper {}: baseRadius={} -> newRadius={}, charged={}",
                    idx, creeper.m_20148_(), baseRadius, newRadius, charged);
        } catch (ReflectiveOperationException e) {
            // Exceptions thrown inside either invoked method arrive wrapped and are logged here,
            // not rethrown.
            LOGGER.error("[CreeperEvolution] Failed to apply explosion radius/charge via NBT reflection for creeper {}", creeper.m_20148_(), e);
        }
    }
}
