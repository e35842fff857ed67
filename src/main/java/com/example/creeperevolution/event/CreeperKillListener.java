package com.example.creeperevolution.event;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.CreeperEvolutionSavedData;
import com.example.creeperevolution.data.EvolutionLevel;
import com.example.creeperevolution.network.CreeperEvolutionNetwork;
import com.example.creeperevolution.util.EvolutionAnnouncer;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Listens for Creeper death events and progresses the global kill counter.
 *
 * When a Creeper dies (via LivingDeathEvent):
 *   1. Counts the kill via {@link CreeperEvolutionSavedData}.
 *   2. Notifies the killing player (if any) in chat with current stats.
 *   3. Broadcasts the updated status to all connected players via {@link CreeperEvolutionNetwork}.
 *   4. If the kill triggered a level-up, calls {@link EvolutionAnnouncer} for server-wide announcements.
 *
 * Note: when {@code Config.killCountPlayerOnly} is enabled, only Creepers killed BY a player
 * are counted and other deaths are ignored.
 */
@Mod.EventBusSubscriber(modid = "creeper_evolution")
public final class CreeperKillListener {

    private static final Logger LOGGER = LogUtils.getLogger();

    private CreeperKillListener() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Filter 1: only count Creeper deaths — ignore all other mob types
        if (!(event.getEntity() instanceof Creeper)) return;

        // Filter 2: skip client-side processing
        if (event.getEntity().m_9236_().m_5776_()) return;

        // Optional Filter: ONLY count kills by a player, if configured
        boolean killedByPlayer = event.getSource().m_7639_() instanceof Player;
        // The check is for any Player, while the chat notice below needs a ServerPlayer. Clones
        // spawned by CreeperCloneListener are Creepers, so their deaths count too.
        if (Config.killCountPlayerOnly && !killedByPlayer) return;

        // Cast to ServerLevel so we can interact with server-side world/data APIs
        ServerLevel level = (ServerLevel) event.getEntity().m_9236_();
        // Deaths in any dimension add to the single Overworld counter.
        CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(level);

        // Increment the kill counter and get any newly-unlocked level (null if no level-up)
        EvolutionLevel leveledUpTo = data.addKill();

        // Logged at info level on every counted kill, after the increment.
        LOGGER.info("[CreeperEvolution] Creeper defeated. Total kills: {} / Current level: Lv.{} {}",
                data.getTotalKills(), data.getCurrentLevel().getLevel(), data.getCurrentLevel().getDisplayName());

        // Notify the killing player with the global running totals.
        // Only applies when the source entity is an actual player (not environmental damage).
        if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            // The message shows the totals including this kill.
            killer.m_213846_(Component.m_237113_(
                    "§a[Creeper Evolution] §fクリーパーを倒した! 累計撃破数: §e"
                    + data.getTotalKills()
                    + " §f/ 現在の進化レベル: §6Lv." + data.getCurrentLevel().getLevel()
                    + " " + data.getCurrentLevel().getDisplayName()));
        }

        // Broadcast a compact stats update to all clients so the HUD overlay stays in sync
        CreeperEvolutionNetwork.broadcastStatus(
                level.m_7654_(),
                data.getTotalKills(),
                data.getCurrentLevel().getLevel(),
                data.getCurrentLevel().killsRemainingToNext(data.getTotalKills()));

        // If this kill pushed the counter over a threshold, publicly announce the new tier
        if (leveledUpTo != null) {
            // This runs after the status broadcast, so clients already hold the new tier. addKill
            // returns null on decreases, so only upward crossings are announced.
            EvolutionAnnouncer.announceEvolution(level.m_7654_(), leveledUpTo, data.getTotalKills());
        }
    }
}
