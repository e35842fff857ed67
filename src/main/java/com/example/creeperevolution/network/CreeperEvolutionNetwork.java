/*
 * Owns the mod's one Forge SimpleChannel and the helpers that put its two message types on it:
 * mega flags for single creepers and the server-wide evolution status. register() must run before
 * any send, because it binds each message class to its encoder, decoder and handler. Mega messages
 * go either to the players tracking a creeper or to one chosen player. Status messages go either
 * to every player or to one player.
 */
package com.example.creeperevolution.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central registry for the mod's network channel.
 *
 * <p>Client and server must both report {@link #PROTOCOL_VERSION} for the
 * channel to be accepted.
 */
public final class CreeperEvolutionNetwork {

    /**
     * Both acceptance predicates compare the peer's version string with equals, so a peer
     * reporting any other string is refused.
     */
    private static final String PROTOCOL_VERSION = "2";

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("creeper_evolution", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private CreeperEvolutionNetwork() {}

    public static void register() {
        int id = 0;
        // Ids come from id++ in call order: 0 for the mega packet and 1 for the status packet.
        // Both sides must register in this same order so the ids match.
        CHANNEL.registerMessage(id++, CreeperMegaSyncPacket.class,
                CreeperMegaSyncPacket::encode,
                CreeperMegaSyncPacket::decode,
                CreeperMegaSyncPacket::handle);

        CHANNEL.registerMessage(id++, CreeperEvolutionStatusPacket.class,
                CreeperEvolutionStatusPacket::encode,
                CreeperEvolutionStatusPacket::decode,
                CreeperEvolutionStatusPacket::handle);
    }

    // ---- Mega sync ----------------------------------------------------

    /**
     * Sends the mega state of a creeper to every client tracking it.
     */
    public static void broadcastMegaState(Creeper creeper, boolean mega) {
        // Only players tracking the creeper receive this. The id sent is the creeper's m_19879_()
        // value.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> creeper),
                new CreeperMegaSyncPacket(creeper.m_19879_(), mega));
    }

    /**
     * The caller supplies the id, so it must be the same value the client uses to look up that
     * creeper.
     */
    public static void sendMegaStateTo(ServerPlayer player, int entityId, boolean mega) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CreeperMegaSyncPacket(entityId, mega));
    }

    // ---- Status sync --------------------------------------------------

    public static void broadcastStatus(MinecraftServer server, long totalKills, int level, long killsRemainingToNext) {
        CHANNEL.send(PacketDistributor.ALL.noArg(),
                new CreeperEvolutionStatusPacket(totalKills, level, killsRemainingToNext));
    }

    public static void sendStatusTo(ServerPlayer player, long totalKills, int level, long killsRemainingToNext) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CreeperEvolutionStatusPacket(totalKills, level, killsRemainingToNext));
    }
}
