package com.example.creeperevolution.util;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;
import com.example.creeperevolution.network.CreeperEvolutionNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Broadcasts the "mega" state (level 6+) of a creeper to the clients tracking
 * it as a {@link com.example.creeperevolution.network.CreeperMegaSyncPacket},
 * when visual scaling is enabled.
 */
public final class CreeperVisualEffects {

    /** Minimum level for mega mode. */
    public static final int MEGA_MIN_LEVEL = 6;

    private CreeperVisualEffects() {}

    public static void applyIfEligible(ServerLevel level, Creeper creeper, EvolutionLevel evol) {
        if (!Config.enableVisualScaling) return;
        // Only a true state is ever broadcast; below level 6 nothing is sent. Players who start
        // tracking later are not covered by this call.
        if (evol.getLevel() >= MEGA_MIN_LEVEL) {
            CreeperEvolutionNetwork.broadcastMegaState(creeper, true);
        }
    }
}
