package com.example.creeperevolution.util;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Applies a custom name to an evolved creeper, indicating its evolution level.
 *
 * <p>The name ({@link EvolutionLevel#getCreeperTagName()}) is always made
 * visible so players can see at a glance which tier they're dealing with.
 */
public final class CreeperNameApplier {

    private CreeperNameApplier() {}

    public static void applyIfEligible(Creeper creeper, EvolutionLevel level) {
        if (!Config.enableCustomName) return;

        // Don't overwrite a name the creeper already has.
        if (creeper.m_8077_()) return;

        // Because of the check above, a creeper named at an earlier level keeps that name and is
        // not renamed on later calls.
        creeper.m_6593_(Component.m_237113_(level.getCreeperTagName()));
        creeper.m_20340_(true);
    }
}
