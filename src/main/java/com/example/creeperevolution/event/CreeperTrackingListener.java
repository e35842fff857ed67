package com.example.creeperevolution.event;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.network.CreeperEvolutionNetwork;
import com.example.creeperevolution.util.CreeperVisualEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Bootstraps Lv6 Mega creeper visuals for players who start tracking an existing creeper,
 * such as when loading a saved chunk or moving into range after the creeper entity has
 * already been created.
 */
@Mod.EventBusSubscriber(modid = "creeper_evolution")
public final class CreeperTrackingListener {

    private CreeperTrackingListener() {}

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof Creeper creeper)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // With scaling disabled, no mega state is sent to tracking players.
        if (!Config.enableVisualScaling) return;

        int level = creeper.getPersistentData().m_128451_(CreeperSpawnListener.APPLIED_LEVEL_TAG);
        // Lv6 and every higher tier get the mega state. Only true is ever sent from here.
        if (level >= CreeperVisualEffects.MEGA_MIN_LEVEL) {
            CreeperEvolutionNetwork.sendMegaStateTo(player, creeper.m_19879_(), true);
        }
    }
}
