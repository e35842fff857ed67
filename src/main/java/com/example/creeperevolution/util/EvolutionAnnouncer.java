package com.example.creeperevolution.util;

import com.example.creeperevolution.Config;
import com.example.creeperevolution.data.EvolutionLevel;
import com.mojang.logging.LogUtils;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.slf4j.Logger;

/**
 * Announces a server-wide evolution level-up to all players.
 *
 * <p>With notifications enabled, every player gets a title, subtitle, chat
 * message, sound and particles. At level 8 with {@code enableLv8Spectacle} on,
 * a stronger "WARNING" variant is shown. With notifications disabled, only the
 * chat message is broadcast.
 */
public final class EvolutionAnnouncer {

    private static final Logger LOGGER = LogUtils.getLogger();

    private EvolutionAnnouncer() {}

    /**
     * @param newLevel   the new evolution level
     * @param totalKills the server-wide kill count at the moment of the upgrade
     */
    public static void announceEvolution(MinecraftServer server, EvolutionLevel newLevel, long totalKills) {
        // Built once and reused for the notification-off path and for every player's chat line.
        // The § codes are legacy formatting codes that render as colors.
        Component chatMessage = Component.m_237113_(
                "§c⚠ 世界のクリーパーが進化した! §f→ §6Lv." + newLevel.getLevel()
                        + " " + newLevel.getDisplayName()
                        + " §f(累計撃破数: " + totalKills + ")"
        );

        LOGGER.info("[CreeperEvolution] Evolution level increased to Lv.{} {} (total kills: {})",
                newLevel.getLevel(), newLevel.getDisplayName(), totalKills);

        if (!Config.enableEvolutionNotification) {
            // Chat message only; no title, sound or particles.
            server.m_6846_().m_240416_(chatMessage, false);
            return;
        }

        // The max variant needs both exactly LV8 and the config switch. LV8 with the switch off
        // gets the normal title.
        boolean isMax = newLevel == EvolutionLevel.LV8 && Config.enableLv8Spectacle;
        Component titleText = isMax
                ? Component.m_237113_("§4§l⚠⚠⚠ WARNING ⚠⚠⚠")
                : Component.m_237113_("§c⚠ 世界のクリーパーが進化した!");
        Component subtitleText = isMax
                ? Component.m_237113_("§c§lアルティメットCreeperが誕生した!")
                : Component.m_237113_("§6第" + newLevel.getLevel() + "世代：" + newLevel.getDisplayName());

        // Every effect is sent per player. Timings go first so they apply to the title text sent
        // next.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Timings in ticks: fadeIn=10, stay=70, fadeOut=20.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(titleText));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitleText));

            player.m_213846_(chatMessage);

            // Sound and particles play in each player's own level, at that player's position.
            ServerLevel playerLevel = (ServerLevel) player.m_9236_();
            // A null source player means everyone near the position hears it, not only this
            // player.
            playerLevel.m_6263_(
                    null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    isMax ? SoundEvents.f_12563_ : SoundEvents.f_12275_,
                    SoundSource.HOSTILE,
                    isMax ? 1.0f : 0.6f,
                    1.0f
            );

            // Particles go only to this player, one block above the feet: 3 at max level, 1
            // otherwise, spread 0.3 on each axis with zero speed.
            playerLevel.m_8624_(
                    player,
                    isMax ? ParticleTypes.f_123812_ : ParticleTypes.f_123747_,
                    false,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    isMax ? 3 : 1,
                    0.3, 0.3, 0.3, 0.0
            );
        }
    }
}
