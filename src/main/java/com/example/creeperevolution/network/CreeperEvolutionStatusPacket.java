package com.example.creeperevolution.network;

import com.example.creeperevolution.client.CreeperEvolutionClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries the server's evolution state (total kills, current level, kills
 * remaining to next level) to a client.
 *
 * <p>"Kills remaining" is sent pre-computed, so the client does not need to
 * know the level thresholds.
 */
public class CreeperEvolutionStatusPacket {

    private final long totalKills;
    private final int level;
    private final long killsRemainingToNext;

    public CreeperEvolutionStatusPacket(long totalKills, int level, long killsRemainingToNext) {
        this.totalKills = totalKills;
        this.level = level;
        this.killsRemainingToNext = killsRemainingToNext;
    }

    /**
     * Write order must mirror decode exactly: long, int, long. The buffer carries no field names,
     * so a mismatch shifts every later value.
     */
    public static void encode(CreeperEvolutionStatusPacket msg, FriendlyByteBuf buf) {
        buf.m_130103_(msg.totalKills);
        buf.m_130130_(msg.level);
        buf.m_130103_(msg.killsRemainingToNext);
    }

    public static CreeperEvolutionStatusPacket decode(FriendlyByteBuf buf) {
        long totalKills = buf.m_130258_();
        int level = buf.m_130242_();
        long killsRemainingToNext = buf.m_130258_();
        return new CreeperEvolutionStatusPacket(totalKills, level, killsRemainingToNext);
    }

    /**
     * The state update is queued onto the main thread, and the packet is marked handled at once
     * rather than after the queued work runs.
     */
    public static void handle(CreeperEvolutionStatusPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> CreeperEvolutionClientState.setStatus(msg.totalKills, msg.level, msg.killsRemainingToNext));
        ctx.setPacketHandled(true);
    }
}
