/*
 * Checks start-up and the creeperevolution command on the server: writing and repairing the config
 * file, op-only subcommands and the client status they update, argument bounds, the announcement
 * when the count crosses a threshold, the status sent on join, and saved state across a restart.
 * Expected counts follow the thresholds 0, 15, 50, 120, 250, 500, 1000, 2000 and 4000 unless a
 * test configures others.
 */
package com.example.creeperevolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import com.example.creeperevolution.client.CreeperEvolutionClientState;
import com.example.creeperevolution.data.EvolutionLevel;

import org.junit.jupiter.api.Test;

class StartAndCommandsTest extends ModHarness {
    @Test
    void firstStartWritesEveryCommentedSettingAndNextStartReadsOrRepairsThem() throws Exception {
        String config = config();
        // 27 key = value lines are counted, one per setting.
        assertEquals(27, Pattern.compile("(?m)^\\w+ = ").matcher(config).results().count());
        assertTrue(config.contains("# Absolute cap applied to a creeper's max health"));

        configure("evolutionThresholds", "[0, 5, 10, 20, 30, 40, 50, 60, 70]");
        // Lowering the level 1 threshold to 5 leaves 5 to go from zero kills.
        assertTrue(run("/creeperevolution status").contains("次の進化まで: §e5体"));

        configure("maxHealthCap", "5000.0");
        configure("hpMultipliers", "[1, 2, 3]");
        // Both written values are refused: the loaded cap is 180.0, the short list becomes nine
        // items ending in 9.0, and the file is rewritten to match.
        assertEquals(180.0, Config.maxHealthCap);
        assertEquals(9.0, Config.hpMultipliers.get(8));
        assertTrue(config().contains("maxHealthCap = 180.0"));
        assertTrue(config().contains("hpMultipliers = [1.0, 1.0, 1.0, 2.0, 3.0, 4.0, 5.0, 7.0, 9.0]"));
    }

    @Test
    void opCommandsChangeTheCountAndSyncTheLocalClient() throws Exception {
        // Steve is op and Alex is not; lines without as run from the console.
        run("join Steve op", "join Alex");
        String out = run("/creeperevolution addkills 20");
        assertTrue(out.contains("撃破数を+20しました。累計: §e20"));
        assertTrue(out.contains("[Alex] packet creeper_evolution:main CreeperEvolutionStatusPacket"));
        assertEquals(20, CreeperEvolutionClientState.getTotalKills());
        assertEquals(1, CreeperEvolutionClientState.getLevel());
        // 20 kills is level 1, with 50 - 20 = 30 left.
        assertEquals(30, CreeperEvolutionClientState.getKillsRemainingToNext());

        run("as Steve /creeperevolution setlevel 6");
        assertEquals(6, CreeperEvolutionClientState.getLevel());
        // A forced level keeps the count at 20, so 2000 - 20 = 1980 remain to level 7.
        assertEquals(1980, CreeperEvolutionClientState.getKillsRemainingToNext());

        out = run("as Steve /creeperevolution broadcast");
        assertTrue(out.contains("[Alex] chat §a[Creeper Evolution] §f現在の進化状態 - 累計撃破数: §e20"));

        run("/creeperevolution reset");
        assertEquals(0, CreeperEvolutionClientState.getTotalKills());
        // Reset leaves zero kills and 15 to level 1.
        assertEquals(15, CreeperEvolutionClientState.getKillsRemainingToNext());
    }

    @Test
    void nonOpIsRefusedButMaySeeStatus() throws Exception {
        run("join Steve op", "join Alex", "/creeperevolution addkills 3");
        for (String sub : new String[] {"addkills 5", "setlevel 4", "reset", "broadcast"}) {
            assertEquals("[Alex] chat §c権限がありません\n", run("as Alex /creeperevolution " + sub));
        }
        // The count still being 3 shows that each refused subcommand changed nothing.
        assertEquals(3, data().getTotalKills());
        assertTrue(run("as Alex /creeperevolution status").startsWith("[Alex] chat §a[Creeper Evolution] §f累計撃破数: §e3"));
    }

    @Test
    void argumentTypesRefuseOutOfBoundsAndNonNumbers() throws Exception {
        // The bounds are those given to the integer arguments: addkills at least 1, setlevel at
        // most 8.
        assertEquals("Integer must not be less than 1, found 0\n", run("/creeperevolution addkills 0"));
        assertEquals("Integer must not be more than 8, found 9\n", run("/creeperevolution setlevel 9"));
        assertEquals("Invalid integer 'x'\n", run("/creeperevolution setlevel x"));
        // A missing argument stops the parse on the setlevel node, which has no command of its
        // own.
        assertTrue(run("/creeperevolution setlevel").startsWith("Unknown or incomplete command"));
        assertEquals(EvolutionLevel.LV0, data().getCurrentLevel());
    }

    @Test
    void crossingAThresholdAnnouncesToEveryPlayer() throws Exception {
        run("join Steve op", "join Alex");
        // 15 kills reaches level 1 exactly, so each player gets the title packets, the chat line,
        // a sound and particles.
        String out = run("/creeperevolution addkills 15");
        for (String player : new String[] {"[Steve] ", "[Alex] "}) {
            assertTrue(out.contains(player + "packet ClientboundSetTitlesAnimationPacket[fadeIn=10, stay=70, fadeOut=20]"));
            assertTrue(out.contains(player + "packet ClientboundSetTitleTextPacket[text=§c⚠ 世界のクリーパーが進化した!]"));
            assertTrue(out.contains(player + "packet ClientboundSetSubtitleTextPacket[text=§6第1世代：強化クリーパー]"));
            assertTrue(out.contains(player + "chat §c⚠ 世界のクリーパーが進化した! §f→ §6Lv.1 強化クリーパー §f(累計撃破数: 15)"));
            assertTrue(out.contains(player + "sound f_12275_ HOSTILE"));
            assertTrue(out.contains(player + "particles f_123747_ x1"));
        }
        // 16 stays on level 1, so nothing is announced.
        assertFalse(run("/creeperevolution addkills 1").contains("進化した"));

        // 4016 reaches level 8, whose announcement uses a warning title, a positioned sound and an
        // x3 particle line.
        out = run("/creeperevolution addkills 4000");
        assertTrue(out.contains("[Alex] packet ClientboundSetTitleTextPacket[text=§4§l⚠⚠⚠ WARNING ⚠⚠⚠]"));
        assertTrue(out.contains("[Alex] sound f_12563_ HOSTILE at 0.0 64.0 0.0 volume 1.0"));
        assertTrue(out.contains("[Alex] particles f_123812_ x3"));
    }

    @Test
    void withNotificationsOffOnlyTheChatLineGoesOut() throws Exception {
        configure("enableEvolutionNotification", "false");
        run("join Steve op");
        // 50 kills is a rise straight to level 2, announced by chat only.
        String out = run("/creeperevolution addkills 50");
        assertTrue(out.contains("[Steve] chat §c⚠ 世界のクリーパーが進化した! §f→ §6Lv.2"));
        assertFalse(out.contains("packet Clientbound"));
        assertFalse(out.contains("sound"));
        assertFalse(out.contains("particles"));
    }

    @Test
    void joiningPlayerReceivesTheStatus() throws Exception {
        run("/creeperevolution addkills 60");
        // No player has joined, so no client holds a status yet.
        assertFalse(CreeperEvolutionClientState.hasStatus());
        run("join Steve");
        assertEquals(60, CreeperEvolutionClientState.getTotalKills());
        assertEquals(2, CreeperEvolutionClientState.getLevel());
        // 60 kills is level 2 with 120 - 60 = 60 left.
        assertEquals(60, CreeperEvolutionClientState.getKillsRemainingToNext());
        assertTrue(run("join Alex").contains("[Alex] packet creeper_evolution:main CreeperEvolutionStatusPacket"));
    }

    @Test
    void countAndForcedLevelSurviveARestart() throws Exception {
        // 130 kills alone would be level 3, so reading back level 7 shows that the forced level
        // was saved.
        run("/creeperevolution addkills 130", "/creeperevolution setlevel 7");
        restart();
        assertEquals(130, data().getTotalKills());
        assertEquals(EvolutionLevel.LV7, data().getCurrentLevel());
    }
}
