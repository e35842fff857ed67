/*
 * Carries one creeper's entity id and mega flag from server to client. Encode writes the id, then
 * the flag, and decode reads them back in that order. Handle queues the client-state update on the
 * game thread before marking the packet handled.
 */
package com.example.creeperevolution.network;

import com.example.creeperevolution.client.CreeperEvolutionClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries the "is this creeper mega" flag (level 6+) to clients that are
 * tracking that creeper. The client stores it in
 * {@link com.example.creeperevolution.client.CreeperEvolutionClientState}.
 */
public class CreeperMegaSyncPacket {

    private final int entityId;
    private final boolean mega;

    public CreeperMegaSyncPacket(int entityId, boolean mega) {
        this.entityId = entityId;
        this.mega = mega;
    }

    public static void encode(CreeperMegaSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        // Decode must read these two values in exactly this order, or both fields are misread.
        buf.writeBoolean(msg.mega);
    }

    public static CreeperMegaSyncPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        boolean mega = buf.readBoolean();
        return new CreeperMegaSyncPacket(entityId, mega);
    }

    public static void handle(CreeperMegaSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers setMega to the game thread instead of running it on the network
        // thread.
        ctx.enqueueWork(() -> CreeperEvolutionClientState.setMega(msg.entityId, msg.mega));
        ctx.setPacketHandled(true);
    }
}
