/*
 * Keeps the client's cached creeper state in step with the world. When an entity leaves a
 * client-side level, its id is dropped from CreeperEvolutionClientState. Logging out wipes all
 * cached ids and the status, so the next session starts with the HUD hidden.
 */
package com.example.creeperevolution.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creeper_evolution", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CreeperEvolutionClientEvents {
    private CreeperEvolutionClientEvents() {}

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        // On an integrated server this event also fires for server levels, and those are skipped
        // so they leave the client cache alone.
        if (!event.getLevel().m_5776_()) {
            return;
        }

        CreeperEvolutionClientState.remove(event.getEntity().m_19879_());
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        CreeperEvolutionClientState.clear();
    }
}
