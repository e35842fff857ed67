/*
 * On each player login, reads the shared kill total and tier from the Overworld's saved data and
 * sends them to that one player, along with the kills remaining until the next tier.
 */
package com.example.creeperevolution.event;

import com.example.creeperevolution.data.CreeperEvolutionSavedData;
import com.example.creeperevolution.data.EvolutionLevel;
import com.example.creeperevolution.network.CreeperEvolutionNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sends the current evolution status to a player when they log in.
 */
@Mod.EventBusSubscriber(modid = "creeper_evolution")
public final class CreeperEvolutionPlayerLoginListener {

    private CreeperEvolutionPlayerLoginListener() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(player.f_8924_.m_129783_());
            EvolutionLevel current = data.getCurrentLevel();
            // At the top tier, LV8, killsRemainingToNext returns -1, so the player is sent -1
            // instead of a count; below that, the value is never negative.
            CreeperEvolutionNetwork.sendStatusTo(
                    player,
                    data.getTotalKills(),
                    current.getLevel(),
                    current.killsRemainingToNext(data.getTotalKills())
            );
        }
    }
}
