/*
 * Holds the client's copy of mod state: a set of entity ids flagged as mega, read by the creeper
 * renderer, and the last kill and level status, read by the HUD. Every member is static, so one
 * copy is shared across the client. setMega and setStatus fill it, while remove and clear empty
 * it.
 */
package com.example.creeperevolution.client;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CreeperEvolutionClientState {
    /**
     * The synchronized wrapper makes each single add, remove or contains call atomic. Adding an id
     * twice is harmless because it is a set.
     */
    private static final Set<Integer> MEGA_ENTITY_IDS = Collections.synchronizedSet(new HashSet<>());
    /**
     * All three status fields use -1 to mean that no status has arrived yet.
     */
    private static volatile long totalKills = -1L;
    private static volatile int level = -1;
    private static volatile long killsRemainingToNext = -1L;

    private CreeperEvolutionClientState() {
    }

    public static void setMega(int entityId, boolean mega) {
        if (mega) {
            MEGA_ENTITY_IDS.add(entityId);
        } else {
            MEGA_ENTITY_IDS.remove(entityId);
        }
    }

    public static boolean isMega(int entityId) {
        return MEGA_ENTITY_IDS.contains(entityId);
    }

    public static void remove(int entityId) {
        MEGA_ENTITY_IDS.remove(entityId);
    }

    public static void clear() {
        MEGA_ENTITY_IDS.clear();
        totalKills = -1L;
        level = -1;
        killsRemainingToNext = -1L;
    }

    public static void setStatus(long totalKills, int level, long killsRemainingToNext) {
        CreeperEvolutionClientState.totalKills = totalKills;
        CreeperEvolutionClientState.level = level;
        CreeperEvolutionClientState.killsRemainingToNext = killsRemainingToNext;
    }

    /**
     * Only the level is checked, so the HUD stays hidden until a status with a level of 0 or more
     * is set, and again after clear.
     */
    public static boolean hasStatus() {
        return level >= 0;
    }

    public static long getTotalKills() {
        return totalKills;
    }

    public static int getLevel() {
        return level;
    }

    public static long getKillsRemainingToNext() {
        return killsRemainingToNext;
    }
}
