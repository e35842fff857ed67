/*
 * Checks the client side through console lines: the HUD box drawn from the last status a joined
 * player received, where it sits in each corner, the cases where it draws nothing, and how
 * high-level creepers are marked and rendered larger. configure restarts the host, so a player
 * joins again after it before the HUD has a status.
 */
package com.example.creeperevolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.creeperevolution.client.CreeperEvolutionClientState;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class ClientTest extends ModHarness {
    @Test
    void hudDrawsTheStatusBoxOnceAStatusArrived() throws Exception {
        // 20 kills is level 1 under thresholds 15 and 50, so the last line shows 50 - 20 = 30 to
        // go.
        run("/creeperevolution addkills 20", "join Steve");
        assertEquals("""
                fill 6,6 to 155,54 colour 90000000
                text 10,10 colour FFFFFFFF shadow §b§lCREEPER EVOLUTION
                text 10,20 colour FFFFFFFF shadow §f撃破数: §e20
                text 10,30 colour FFFFFFFF shadow §f現在世代: §6Lv.1 強化クリーパー
                text 10,40 colour FFFFFFFF shadow §f次の進化まで: §e30体
                """, run("hud"));
        // 4020 kills passes the last threshold, so the countdown line turns into the max line.
        run("/creeperevolution addkills 4000");
        assertTrue(run("hud").endsWith("text 10,40 colour FFFFFFFF shadow §c§lMAX EVOLUTION\n"));
    }

    @Test
    void hudSitsInTheConfiguredCorner() throws Exception {
        run("join Steve");
        assertTrue(run("hud 400 300").startsWith("fill 6,6 to 173,54 "));
        // Each corner keeps the 167 by 48 box 6 from the screen edges: 400 - 6 = 394 and 394 - 167
        // = 227 across, 300 - 6 = 294 and 294 - 48 = 246 down.
        String[][] corners = {{"TOP_RIGHT", "227,6 to 394,54"}, {"BOTTOM_LEFT", "6,246 to 173,294"}, {"BOTTOM_RIGHT", "227,246 to 394,294"}};
        for (String[] corner : corners) {
            configure("hudPosition", "\"" + corner[0] + "\"");
            run("join Steve");
            assertTrue(run("hud 400 300").startsWith("fill " + corner[1] + " "), corner[0]);
        }
    }

    @Test
    void hudDrawsNothingWhenOffWithoutStatusOrWithTheGuiHidden() throws Exception {
        assertEquals("", run("hud"));
        run("join Steve");
        // Raising this client option flag is the hidden-GUI case; it is lowered again so that the
        // last empty result comes from enableHud alone.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertEquals("", run("hud"));
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        configure("enableHud", "false");
        run("join Steve");
        assertEquals("", run("hud"));
    }

    @Test
    void megaCreepersAreMarkedWhenTrackedAndDrawnLarger() throws Exception {
        run("/creeperevolution setlevel 6");
        int before = spawn("creeper").m_19879_();
        run("join Steve");
        int spawned = spawn("creeper").m_19879_();
        assertTrue(CreeperEvolutionClientState.isMega(before));
        // At level 6 a creeper renders at 1.6 on every axis; at level 5 it stays at 1.0.
        assertEquals("creeper " + spawned + " scale 1.6 1.6 1.6\n", run("render " + spawned));

        run("/creeperevolution setlevel 5");
        int lower = spawn("creeper").m_19879_();
        assertFalse(CreeperEvolutionClientState.isMega(lower));
        assertEquals("creeper " + lower + " scale 1.0 1.0 1.0\n", run("render " + lower));
    }

    @Test
    void withoutVisualScalingNothingIsMarkedOrScaled() throws Exception {
        configure("enableVisualScaling", "false");
        run("join Steve", "/creeperevolution setlevel 8");
        int id = spawn("creeper").m_19879_();
        assertFalse(CreeperEvolutionClientState.isMega(id));
        // A mark set by hand is still ignored while scaling is off.
        CreeperEvolutionClientState.setMega(id, true);
        assertEquals("creeper " + id + " scale 1.0 1.0 1.0\n", run("render " + id));
    }

    @Test
    void leavingCreepersAndALeavingPlayerClearTheClient() throws Exception {
        run("join Steve", "/creeperevolution setlevel 7");
        int killed = spawn("creeper").m_19879_();
        var discarded = spawn("creeper");
        run("kill " + killed);
        discarded.m_146870_();
        assertFalse(CreeperEvolutionClientState.isMega(killed));
        assertFalse(CreeperEvolutionClientState.isMega(discarded.m_19879_()));

        // Leaving clears the client status; the server keeps level 7, and the next join sends it
        // back.
        run("leave Steve");
        assertFalse(CreeperEvolutionClientState.hasStatus());
        assertEquals("", run("hud"));
        run("join Steve");
        assertTrue(run("hud").contains("Lv.7"));
    }
}
