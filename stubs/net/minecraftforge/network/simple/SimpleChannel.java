// Stand-in for Forge's simple channel: a message is encoded (its id first) for each player the target
// names; the local client's player decodes it and runs the handler, for any other the delivery is printed.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        @SuppressWarnings("unchecked")
        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept((M) message, buf);
        }

        void receive(FriendlyByteBuf buf) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            handler.accept(decoder.apply(buf), () -> context);
        }
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Forge's registerMessage returns the message handler; this one returns nothing.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        ids.put(type, index);
        messages.put(index, new Message<>(encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        int id = ids.get(message.getClass());
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        buf.m_130130_(id);
        messages.get(id).encode(message, buf);
        for (ServerPlayer player : target.players().get()) {
            // The handler runs at once, on this thread and inside send, for the local client's
            // player; Forge delivers it over the network to the client later.
            if (player == Minecraft.m_91087_().player) {
                FriendlyByteBuf received = new FriendlyByteBuf(bytes.duplicate());
                messages.get(received.m_130242_()).receive(received);
            } else {
                player.print("packet " + name + " " + message.getClass().getSimpleName() + " (" + bytes.readableBytes() + " bytes)");
            }
        }
    }
}
