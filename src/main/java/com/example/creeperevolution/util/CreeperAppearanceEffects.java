package com.example.creeperevolution.util;

import com.example.creeperevolution.data.EvolutionLevel;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Applies the long-lasting "dark aura" (level 7+) and "glow" (level 8+) mob
 * effects to an evolved creeper.
 *
 * <p>Both effects are ambient and have no status icon; only the level 7 effect
 * shows particles.
 */
public final class CreeperAppearanceEffects {

    /** Level 7 floor at which the dark-aura mob effect is applied. */
    public static final int DARK_AURA_MIN_LEVEL = 7;
    /** Level 8 floor at which the glow mob effect is applied. */
    public static final int GLOW_MIN_LEVEL = 8;

    /** Large-but-not-infinite effect duration. */
    private static final int EFFECT_DURATION_TICKS = 1_000_000;

    private CreeperAppearanceEffects() {}

    /**
     * The checks are independent and cumulative, so level 8 gets both effects. 1,000,000 ticks is
     * about 13.9 hours at 20 ticks per second.
     */
    public static void apply(Creeper creeper, EvolutionLevel level) {
        int rawLevel = level.getLevel();
        if (rawLevel >= DARK_AURA_MIN_LEVEL) {
            creeper.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_DURATION_TICKS, 0, true, true, false));
        }
        if (rawLevel >= GLOW_MIN_LEVEL) {
            creeper.m_7292_(new MobEffectInstance(MobEffects.f_19619_, EFFECT_DURATION_TICKS, 0, true, false, false));
        }
    }
}
