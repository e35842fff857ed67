package com.example.creeperevolution.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-side persistent data holder that tracks the global creeper kill counter
 * and the current {@link EvolutionLevel}.
 *
 * This class is instantiated lazily via {@link #get(ServerLevel)} and attached to
 * the Overworld's {@link net.minecraft.world.level.storage.DimensionDataStorage}.
 *
 * Important operational rule:
 *   - The {@link #DATA_NAME} string MUST NOT be changed in future versions, otherwise
 *     existing saved-data NBT files will no longer be matched and the kill counter will
 *     silently reset to zero.
 */
public class CreeperEvolutionSavedData extends SavedData {

    /**
     * IMPORTANT: Do not rename this value after release.
     * Changing the string key causes a *different* NBT file to be looked up,
     * which effectively creates a fresh (empty) counter and discards the old progress.
     */
    private static final String DATA_NAME = "creeper_evolution_data";

    /** Running total of creeper kills, persisted across world sessions */
    private long totalKills = 0L;

    /** Current evolution tier derived from {@link #totalKills} */
    private EvolutionLevel currentLevel = EvolutionLevel.LV0;

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    /**
     * Returns the singleton instance of this SavedData attached to the Overworld.
     * Always retrieves from the Overworld so that data is stored in a consistent
     * location regardless of which dimension the caller is in.
     *
     * @param level Any ServerLevel instance (will be resolved to the Overworld).
     * @return The shared persistent kill-count data.
     */
    public static CreeperEvolutionSavedData get(ServerLevel level) {
        // Every dimension resolves to the same Overworld-backed instance, so kills in the Nether
        // or End add to the one shared counter.
        ServerLevel overworld = level.m_7654_().m_129783_();
        // load is used when a file for DATA_NAME already exists; otherwise the no-arg constructor
        // supplies a fresh instance at 0 kills and LV0.
        return overworld.m_8895_().m_164861_(
                CreeperEvolutionSavedData::load,
                CreeperEvolutionSavedData::new,
                DATA_NAME
        );
    }

    /** Returns the total number of creeper kills recorded so far. */
    public long getTotalKills() {
        return totalKills;
    }

    /** Returns the current evolution tier based on the accumulated kill count. */
    public EvolutionLevel getCurrentLevel() {
        return currentLevel;
    }

    // -------------------------------------------------------------------------
    // Mutators
    // -------------------------------------------------------------------------

    /**
     * Increments the kill counter by one and updates {@link #currentLevel} if a
     * threshold boundary has been crossed.
     *
     * @return The newly reached {@link EvolutionLevel} if this kill triggered a level
     *         *increase* (upward crossing), or {@code null} if the level is unchanged or
     *         if a downward adjustment occurred (e.g. config threshold increase).
     *         Callers can use a non-null return to trigger evolution-up announcements.
     */
    public EvolutionLevel addKill() {
        return addKills(1);
    }

    /**
     * Adds {@code amount} kills in a single operation and updates the level if a
     * threshold boundary has been crossed. Prefer this over calling {@link #addKill()}
     * multiple times so that the data is only marked dirty once.
     *
     * If {@code amount} is zero or negative, this is a no-op and returns {@code null}.
     *
     * @param amount Number of kills to add (must be positive).
     * @return The newly reached {@link EvolutionLevel} if this call pushed the total
     *         into a higher tier, or {@code null} otherwise.
     */
    public EvolutionLevel addKills(long amount) {
        // Zero or negative amounts return before anything changes, so the counter never moves
        // backwards and nothing is marked dirty.
        if (amount <= 0) return null;

        totalKills += amount;
        // The tier is recomputed from the whole total using the current thresholds, so one call
        // can jump several tiers or land lower after a config change. Example with defaults: LV1
        // at 49 kills, plus 1, gives 50 and LV2.
        EvolutionLevel newLevel = EvolutionLevel.fromKillCount(totalKills);

        EvolutionLevel leveledUpTo = null;
        // currentLevel is replaced on a decrease as well; only the return value differs.
        if (newLevel != currentLevel) {
            // Only report a boundary-crossing when the level actually increased.
            // A net decrease (e.g. from a threshold config bump) must NOT trigger
            // an "evolved" announcement.
            boolean isGenuineIncrease = newLevel.getLevel() > currentLevel.getLevel();
            currentLevel = newLevel;
            if (isGenuineIncrease) {
                leveledUpTo = newLevel;
            }
        }

        // Reached for every positive amount, because totalKills has always changed by this point.
        m_77762_();
        return leveledUpTo;
    }

    /**
     * Directly sets the evolution level without changing the kill counter.
     */
    public void setLevelDirectly(EvolutionLevel level) {
        // totalKills is left alone, so the next addKills recomputes the tier from the total and
        // can overwrite this value.
        this.currentLevel = level;
        m_77762_();
    }

    /**
     * Wipes the kill count back to zero and restores {@link EvolutionLevel#LV0}.
     */
    public void reset() {
        // The counter and the tier are cleared together so they stay consistent.
        totalKills = 0L;
        currentLevel = EvolutionLevel.LV0;
        m_77762_();
    }

    // -------------------------------------------------------------------------
    // Persistence
    // -------------------------------------------------------------------------

    /**
     * Deserializes a {@link CreeperEvolutionSavedData} instance from NBT.
     * Called when the save file already exists on disk.
     *
     * @param tag NBT compound previously written by {@link #m_7176_}.
     * @return Fully restored data instance.
     */
    public static CreeperEvolutionSavedData load(CompoundTag tag) {
        CreeperEvolutionSavedData data = new CreeperEvolutionSavedData();
        data.totalKills = tag.m_128454_("TotalKills");
        // The stored number is restored as-is rather than recomputed from TotalKills. A directly
        // set level therefore survives a reload. Out-of-range numbers are clamped, for example 12
        // to LV8.
        data.currentLevel = EvolutionLevel.fromLevelNumber(tag.m_128451_("CurrentLevel"));
        return data;
    }

    /**
     * Serializes this instance to NBT for world saving.
     *
     * The tag keys ("TotalKills", "CurrentLevel") are part of the on-disk format;
     * changing them would break existing saves.
     *
     * @param tag The compound to write into.
     * @return The same compound, populated with this object's state.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("TotalKills", totalKills);
        // Only the numeric level is stored, so renumbering the tiers changes which tier existing
        // saves load as.
        tag.m_128405_("CurrentLevel", currentLevel.getLevel());
        return tag;
    }
}
