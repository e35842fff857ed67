package com.example.creeperevolution.data;

import com.example.creeperevolution.Config;

import java.util.List;

/**
 * Represents all evolution tiers available for creepers in this mod.
 *
 * Each level has a default kill threshold (how many total kills are required
 * to reach that level) and a creeper tag name used in-game for identification.
 */
public enum EvolutionLevel {

    // level, killThreshold, displayName (used in chat/UI), creeperTagName (in-game label)
    LV0(  0,    0L,   "ノーマルクリーパー",       "ノーマルCreeper"),
    /**
     * Thresholds must ascend. fromKillCount keeps the last tier whose threshold is met, so a
     * threshold lower than the previous tier's would skip tiers.
     */
    LV1(  1,   15L,   "強化クリーパー",           "強化Creeper"),
    LV2(  2,   50L,   "爆裂クリーパー",           "爆裂Creeper"),
    LV3(  3,  120L,   "高速クリーパー",           "高速Creeper"),
    LV4(  4,  250L,   "装甲クリーパー",           "装甲Creeper"),
    LV5(  5,  500L,   "電撃クリーパー",           "電撃Creeper"),
    LV6(  6, 1000L,   "メガクリーパー",           "メガCreeper"),
    LV7(  7, 2000L,   "デスクリーパー",           "デスCreeper"),
    LV8(  8, 4000L,   "アルティメットクリーパー",  "アルティメットCreeper");

    /** Numeric level (0-based). Equal to the enum's ordinal in index order. */
    private final int level;

    /** Default minimum total kill count required to unlock this level. */
    private final long killThreshold;

    /** Human-readable name shown in chat messages and GUIs. */
    private final String displayName;

    /** Short name used as the creeper's tag name. */
    private final String creeperTagName;

    EvolutionLevel(int level, long killThreshold, String displayName, String creeperTagName) {
        this.level = level;
        this.killThreshold = killThreshold;
        this.displayName = displayName;
        this.creeperTagName = creeperTagName;
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    /** Returns the numeric level (0-based). */
    public int getLevel() {
        return level;
    }

    /** Returns the built-in minimum total kill count required to unlock this tier. */
    public long getKillThreshold() {
        return killThreshold;
    }

    /** Returns the display name shown in player-facing UI. */
    public String getDisplayName() {
        return displayName;
    }

    /** Returns the creeper tag name for this tier. */
    public String getCreeperTagName() {
        return creeperTagName;
    }

    /**
     * Lookup helper: resolves the {@link EvolutionLevel} whose threshold range
     * contains the given total-kill count.
     *
     * Algorithm: iterates through all levels in order; returns the last level
     * whose threshold is <= totalKills. This means a total of exactly the LV1
     * threshold is already LV1, not LV0.
     *
     * @param totalKills The current accumulated kill count.
     * @return Matching EvolutionLevel (falls back to {@link #LV0} for zero/below-minimum counts).
     */
    public static EvolutionLevel fromKillCount(long totalKills) {
        EvolutionLevel result = LV0;
        for (EvolutionLevel lv : values()) {
            // Thresholds are resolved per tier through the config override. Example with defaults:
            // 120 kills matches LV0 through LV3 and returns LV3, while 119 returns LV2.
            if (totalKills >= resolveThreshold(lv.level)) {
                result = lv;
            }
        }
        return result;
    }

    // -------------------------------------------------------------------------
    // Utility methods
    // -------------------------------------------------------------------------

    /**
     * Computes how many kills remain before the next level can be unlocked.
     *
     * @param totalKills Current kill count.
     * @return Kills still needed, or {@code -1} if already at maximum level.
     */
    public long killsRemainingToNext(long totalKills) {
        EvolutionLevel[] levels = values();
        // level doubles as an array index, so it must equal the ordinal. LV8 reports -1, and
        // callers forward that value as-is.
        if (this.level >= levels.length - 1) {
            return -1; // already at the highest tier
        }
        long nextThreshold = resolveThreshold(this.level + 1);
        // The result is clamped at 0 when the total is already past the next threshold, for
        // example after setLevelDirectly or a lowered threshold. Example: LV2 at 100 kills gives
        // 120 - 100 = 20.
        return Math.max(0, nextThreshold - totalKills);
    }

    /**
     * Resolves the kill threshold for a given level index, honoring any user overrides
     * from {@link Config#evolutionThresholds} when the list length matches the number of
     * levels. Falls back to the enum's built-in values otherwise.
     *
     * @param levelIndex Zero-based level index (0 = LV0).
     * @return Kill threshold for that level.
     */
    private static long resolveThreshold(int levelIndex) {
        List<Integer> configured = Config.evolutionThresholds;
        // The override applies only when it has exactly one entry per tier, which is 9. Any other
        // length falls back to the built-in value for every tier.
        if (configured != null && configured.size() == values().length) {
            return configured.get(levelIndex);
        }
        return values()[levelIndex].killThreshold;
    }

    /**
     * Convenience factory — resolves an {@link EvolutionLevel} directly from an integer.
     * Used during SavedData deserialization where only the raw number is persisted.
     *
     * @param level The target evolution step (will be clamped to valid range).
     * @return Corresponding EvolutionLevel enum value.
     */
    public static EvolutionLevel fromLevelNumber(int level) {
        EvolutionLevel[] values = values();
        // Example: -3 gives LV0 and 12 gives LV8, so bad saved numbers never throw.
        int clamped = Math.max(0, Math.min(level, values.length - 1));
        return values[clamped];
    }
}
