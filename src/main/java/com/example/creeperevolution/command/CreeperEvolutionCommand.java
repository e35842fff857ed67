/*
 * Registers the /creeperevolution command tree on the server and runs its subcommands. Every
 * subcommand reads the kill data stored on the overworld. The status subcommand is open to anyone.
 * The others change or announce that data, and they refuse to run unless the source has operator
 * permission. After each subcommand other than status, broadcastStatus sends the new kill count,
 * level and remaining kills to the network layer. addkills also triggers an evolution announcement
 * when a level is crossed.
 */
package com.example.creeperevolution.command;

import com.example.creeperevolution.data.CreeperEvolutionSavedData;
import com.example.creeperevolution.data.EvolutionLevel;
import com.example.creeperevolution.network.CreeperEvolutionNetwork;
import com.example.creeperevolution.util.EvolutionAnnouncer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * With no bus given, this subscribes on the Forge event bus, which is where RegisterCommandsEvent
 * is posted.
 */
@Mod.EventBusSubscriber(modid = "creeper_evolution")
public final class CreeperEvolutionCommand {
    private static final int OP_PERMISSION_LEVEL = 2;

    private CreeperEvolutionCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * The operator check runs inside each handler rather than on the tree, so every subcommand is
     * listed for all players. Brigadier rejects amounts below 1 and levels outside 0 to 8 before
     * any handler runs.
     */
    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("creeperevolution")
                .then(Commands.m_82127_("status")
                    .executes(CreeperEvolutionCommand::runStatus))
                .then(Commands.m_82127_("addkills")
                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                        .executes(CreeperEvolutionCommand::runAddKills)))
                .then(Commands.m_82127_("setlevel")
                    .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 8))
                        .executes(CreeperEvolutionCommand::runSetLevel)))
                .then(Commands.m_82127_("reset")
                    .executes(CreeperEvolutionCommand::runReset))
                .then(Commands.m_82127_("broadcast")
                    .executes(CreeperEvolutionCommand::runBroadcast))
        );
    }

    /**
     * A source without permission level 2 gets a red failure message. Its caller then returns 0,
     * which reports the command as failed.
     */
    private static boolean requireOp(CommandSourceStack source) {
        if (source.m_6761_(OP_PERMISSION_LEVEL)) {
            return true;
        }
        source.m_81352_(Component.m_237113_("§c権限がありません"));
        return false;
    }

    private static int runStatus(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // The data always comes from the overworld, so commands give the same result whichever
        // dimension the source is in.
        ServerLevel overworld = source.m_81377_().m_129783_();
        CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(overworld);

        EvolutionLevel current = data.getCurrentLevel();
        // A negative result stands for the top level, which the message shows as MAX EVOLUTION.
        long remaining = current.killsRemainingToNext(data.getTotalKills());

        // Passing false sends this reply only to the source and does not echo it to other
        // operators. The mutating subcommands pass true so that their changes are echoed.
        source.m_288197_(() -> Component.m_237113_(
            "§a[Creeper Evolution] §f累計撃破数: §e" + data.getTotalKills()
                + " §f/ 現在の進化レベル: §6Lv." + current.getLevel() + " " + current.getDisplayName()
                + " §f/ 次の進化まで: §e" + (remaining < 0 ? "MAX EVOLUTION" : remaining + "体")
        ), false);

        return 1;
    }

    private static int runAddKills(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!requireOp(source)) return 0;

        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        ServerLevel overworld = source.m_81377_().m_129783_();
        CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(overworld);

        // addKills returns the level just reached, or null if the total did not cross a threshold.
        EvolutionLevel leveledUpTo = data.addKills(amount);

        source.m_288197_(() -> Component.m_237113_(
            "§a[Creeper Evolution] §f撃破数を+" + amount + "しました。累計: §e" + data.getTotalKills()
                + " §f/ 現在レベル: §6Lv." + data.getCurrentLevel().getLevel() + " " + data.getCurrentLevel().getDisplayName()
                + " §7(新しくスポーンするクリーパーに反映されます)"
        ), true);

        // The status goes out before the evolution announcement, using the already updated totals.
        broadcastStatus(source.m_81377_(), data);

        if (leveledUpTo != null) {
            EvolutionAnnouncer.announceEvolution(source.m_81377_(), leveledUpTo, data.getTotalKills());
        }

        return 1;
    }

    private static int runSetLevel(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!requireOp(source)) return 0;

        int level = IntegerArgumentType.getInteger(ctx, "level");
        ServerLevel overworld = source.m_81377_().m_129783_();
        CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(overworld);

        // fromLevelNumber is given only values from 0 to 8, since the argument type enforces that
        // range.
        EvolutionLevel target = EvolutionLevel.fromLevelNumber(level);
        data.setLevelDirectly(target);

        source.m_288197_(() -> Component.m_237113_(
            "§a[Creeper Evolution] §f進化レベルを強制的に §6Lv." + target.getLevel() + " " + target.getDisplayName()
                + " §fに設定しました。§7(新しくスポーンするクリーパーに反映されます)"
        ), true);

        broadcastStatus(source.m_81377_(), data);

        return 1;
    }

    private static int runReset(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!requireOp(source)) return 0;

        ServerLevel overworld = source.m_81377_().m_129783_();
        CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(overworld);
        data.reset();

        source.m_288197_(() -> Component.m_237113_(
            "§a[Creeper Evolution] §f撃破数と進化レベルをリセットしました。§7(新しくスポーンするクリーパーに反映されます)"
        ), true);

        broadcastStatus(source.m_81377_(), data);

        return 1;
    }

    private static int runBroadcast(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!requireOp(source)) return 0;

        ServerLevel overworld = source.m_81377_().m_129783_();
        CreeperEvolutionSavedData data = CreeperEvolutionSavedData.get(overworld);
        EvolutionLevel current = data.getCurrentLevel();

        Component message = Component.m_237113_(
            "§a[Creeper Evolution] §f現在の進化状態 - 累計撃破数: §e" + data.getTotalKills()
                + " §f/ 現在の進化レベル: §6Lv." + current.getLevel() + " " + current.getDisplayName()
        );

        // This sends the summary as a chat message to every player on the server, not to the
        // action bar. It is sent in addition to the status packet from broadcastStatus.
        source.m_81377_().m_6846_().m_240416_(message, false);
        broadcastStatus(source.m_81377_(), data);
        source.m_288197_(() -> Component.m_237113_("§a[Creeper Evolution] §f現在の状態を全プレイヤーに通知しました。"), true);

        return 1;
    }

    /**
     * The remaining kill count is worked out again from the current level and total, so the value
     * sent always matches the stored data at the time of the call.
     */
    private static void broadcastStatus(MinecraftServer server, CreeperEvolutionSavedData data) {
        EvolutionLevel current = data.getCurrentLevel();
        CreeperEvolutionNetwork.broadcastStatus(
            server,
            data.getTotalKills(),
            current.getLevel(),
            current.killsRemainingToNext(data.getTotalKills())
        );
    }
}
