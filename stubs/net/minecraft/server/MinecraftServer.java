// Stand-in for the game's server: one overworld, its players, its command dispatcher, and the console
// output it prints to.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldDir, PrintStream out) {
        this.out = out;
        // Only an overworld exists, while the game's server holds one level per dimension.
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldDir.resolve("data")));
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void print(String line) {
        out.println(line);
    }
}
