// Stand-in for who runs a command: the console (level 4) or a player; answers go back to it.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** The player who runs the command, or null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public boolean m_6761_(int level) {
        return (player == null ? 4 : player.getPermissionLevel()) >= level;
    }

    public void m_81352_(Component message) {
        tell(message);
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        tell(message.get());
    }

    private void tell(Component message) {
        if (player == null) {
            server.print(message.getString());
        } else {
            player.m_213846_(message);
        }
    }
}
