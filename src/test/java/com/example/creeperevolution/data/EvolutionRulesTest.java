/*
 * Checks the level rules without a running server: level lookup and kills remaining from the
 * thresholds in Config, which kill additions report a new level, and the saved-data tag round
 * trip.
 */
package com.example.creeperevolution.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.creeperevolution.Config;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EvolutionRulesTest {
    @AfterEach
    void defaults() {
        // Config is static, so each test's thresholds are put back to the defaults for the next
        // test.
        Config.evolutionThresholds = List.of(0, 15, 50, 120, 250, 500, 1000, 2000, 4000);
    }

    @Test
    void thresholdsFollowTheConfigAndFallBackOnAWrongLength() {
        Config.evolutionThresholds = List.of(0, 1, 2, 3, 4, 5, 6, 7, 100);
        assertEquals(EvolutionLevel.LV7, EvolutionLevel.fromKillCount(99));
        // 99 falls between 7 and 100, so level 7, and 100 - 7 = 93 kills remain.
        assertEquals(93, EvolutionLevel.LV7.killsRemainingToNext(7));

        Config.evolutionThresholds = List.of(0, 1, 2);
        // A three-item list is ignored and the defaults apply: 119 is still level 2 and 120 is
        // level 3.
        assertEquals(EvolutionLevel.LV2, EvolutionLevel.fromKillCount(119));
        assertEquals(EvolutionLevel.LV3, EvolutionLevel.fromKillCount(120));
        assertEquals(0, EvolutionLevel.LV2.killsRemainingToNext(500));
        // 500 kills past the threshold of 120 gives 0, not a negative count; level 8 has no next
        // level and gives -1.
        assertEquals(-1, EvolutionLevel.LV8.killsRemainingToNext(5000));
    }

    @Test
    void addKillsReportsOnlyARise() {
        CreeperEvolutionSavedData data = new CreeperEvolutionSavedData();
        assertNull(data.addKills(0));
        assertNull(data.addKills(-3));
        // Zero and negative additions return null and leave the data clean.
        assertFalse(data.isDirty());

        assertEquals(EvolutionLevel.LV3, data.addKills(130));
        assertNull(data.addKill());
        assertTrue(data.isDirty());

        Config.evolutionThresholds = List.of(0, 15, 50, 200, 250, 500, 1000, 2000, 4000);
        // Raising the level 3 threshold to 200 drops 132 kills to level 2, which is not reported.
        assertNull(data.addKill());
        assertEquals(EvolutionLevel.LV2, data.getCurrentLevel());
    }

    @Test
    void savedDataRoundTripKeepsTheForcedLevelAndClampsABadOne() {
        CreeperEvolutionSavedData data = new CreeperEvolutionSavedData();
        data.addKills(42);
        data.setLevelDirectly(EvolutionLevel.LV6);
        CompoundTag tag = data.m_7176_(new CompoundTag());

        CreeperEvolutionSavedData loaded = CreeperEvolutionSavedData.load(tag);
        assertEquals(42, loaded.getTotalKills());
        assertEquals(EvolutionLevel.LV6, loaded.getCurrentLevel());

        tag.m_128405_("CurrentLevel", 12);
        // A stored level past the end is clamped to level 8.
        assertEquals(EvolutionLevel.LV8, CreeperEvolutionSavedData.load(tag).getCurrentLevel());
    }
}
