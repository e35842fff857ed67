// Stand-in for the game's client: its options, its font, its level and the local client's player.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Level level = new Level(true);
    public ServerPlayer player;

    public static Minecraft m_91087_() {
        return instance;
    }

    /** A new client, as at the start of a new game. */
    public static void reset() {
        instance = new Minecraft();
    }
}
