/*
 * Declares every tunable setting of the mod as a Forge config spec and copies the loaded values
 * into plain public static fields that any class can read. Each private entry is added to one
 * shared builder during static initialization, and SPEC is built from that builder only after all
 * of them are defined. The mod class registers SPEC as the common config. When the mod event bus
 * delivers a config event, onLoad copies each spec value into its matching static field. Every
 * per-level list is read by index, with index n belonging to evolution level n.
 */
package com.example.creeperevolution;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Subscribes on the mod bus, not the game bus, because that is where ModConfigEvent is posted. The
 * static onLoad is registered through this annotation alone.
 */
@Mod.EventBusSubscriber(modid = CreeperEvolutionMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /** Where the HUD box is anchored on screen. */
    public enum HudPosition {
        /**
         * defineEnum stores the constant's name in the config file, so renaming a constant leaves
         * existing files holding a name that no longer matches.
         */
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * Static initializers run top to bottom, so each define call below adds its entry to this
     * builder in declaration order, before SPEC is built.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ---------------------------------------------------------------------
    // Core kill counting / evolution thresholds
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.BooleanValue KILL_COUNT_PLAYER_ONLY = BUILDER
            .comment("If true (Ver 0.1-0.3 behavior, unchanged default), only creepers whose damage source is a",
                    "Player count toward the world-wide kill counter. If false, any cause of death counts",
                    "(fall damage, other mobs, environmental, ...).")
            .define("killCountPlayerOnly", true);

    /**
     * 0-indexed by evolution level: index 0 = Lv0 (0 kills), index 8 = Lv8 (4000 kills).
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> EVOLUTION_THRESHOLDS = BUILDER
            .comment("Cumulative world-wide kill count required to reach each evolution level",
                    "(index 0 = Lv0 ... index 8 = Lv8). Must be non-decreasing; index 0 is normally 0.",
                    "Defaults match the original Ver 0.1-1.0 design doc's geometric spacing.",
                    "If this list is ever malformed (wrong length), the mod safely falls back to those same",
                    "built-in defaults instead of crashing.")
            .defineList("evolutionThresholds", List.of(0, 15, 50, 120, 250, 500, 1000, 2000, 4000), o -> o instanceof Integer);

    // ---------------------------------------------------------------------
    // Stat scaling caps / lists
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.DoubleValue MAX_HEALTH_CAP = BUILDER
            .comment("Absolute cap applied to a creeper's max health after evolution scaling, regardless of level or hpMultipliers.")
            .defineInRange("maxHealthCap", 180.0, 20.0, 2000.0);

    /**
     * Read together with the explosion radius list and the charged settings. For example, a Lv8
     * creeper with default values gets a radius of 3 × 2.0 = 6.
     */
    private static final ForgeConfigSpec.BooleanValue EXPLOSION_SCALING_ENABLED = BUILDER
            .comment("If false, evolution levels only affect HP/speed/knockback resistance;",
                    "explosion radius and the permanently-charged state are left at vanilla values.",
                    "Block destruction from explosions is separately governed by the vanilla 'mobGriefing' gamerule.")
            .define("explosionScalingEnabled", true);

    // ---------------------------------------------------------------------
    // Per-level stat multiplier arrays
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.ConfigValue<List<? extends Double>> HP_MULTIPLIERS = BUILDER
            .comment("Max health multiplier per evolution level (index 0 = Lv0 ... index 8 = Lv8). Result is capped by maxHealthCap.")
            .defineList("hpMultipliers", List.of(1.0, 1.0, 1.0, 2.0, 3.0, 4.0, 5.0, 7.0, 9.0), o -> o instanceof Double);

    /**
     * These are multipliers, not absolute speeds. At the defaults, Lv0 to Lv2 stay at 1.0
     * (unchanged) and Lv3 moves at 1.5 times the base speed.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Double>> SPEED_MULTIPLIERS = BUILDER
            .comment("Movement speed multiplier per evolution level (index 0 = Lv0 ... index 8 = Lv8).")
            .defineList("speedMultipliers", List.of(1.0, 1.0, 1.0, 1.5, 1.6, 1.7, 1.8, 2.0, 2.2), o -> o instanceof Double);

    /**
     * Unlike the neighbouring lists, these values are absolute, and vanilla clamps the
     * knockback-resistance attribute to 0.0-1.0. The element check here only tests the type, not
     * that range.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Double>> KNOCKBACK_RESISTANCES = BUILDER
            .comment("Absolute knockback resistance (0.0-1.0) per evolution level (index 0 = Lv0 ... index 8 = Lv8).")
            .defineList("knockbackResistances", List.of(0.0, 0.0, 0.0, 0.0, 0.5, 0.75, 0.75, 1.0, 1.0), o -> o instanceof Double);

    /** Base vanilla Creeper explosion radius is 3; this scales it per level. */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Double>> EXPLOSION_RADIUS_MULTIPLIERS = BUILDER
            .comment("Explosion radius multiplier per evolution level (index 0 = Lv0 ... index 8 = Lv8), applied on top of the vanilla base radius (3).")
            .defineList("explosionRadiusMultipliers", List.of(1.0, 1.0, 1.2, 1.3, 1.4, 1.5, 1.7, 1.8, 2.0), o -> o instanceof Double);

    // ---------------------------------------------------------------------
    // Charged Creeper / special abilities / visual scaling / cloning
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.ConfigValue<List<? extends Boolean>> CHARGED_LEVELS = BUILDER
            .comment("Whether creepers spawned at each evolution level are permanently charged",
                    "(electrified appearance + doubled explosion power), index 0 = Lv0 ... index 8 = Lv8.",
                    "Per the Ver 0.3 design, Lv5 ('Electric Creeper') and every level above it inherit this ability, so",
                    "indices 5-8 default to true.")
            .defineList("chargedLevels", List.of(false, false, false, false, false, true, true, true, true), o -> o instanceof Boolean);

    private static final ForgeConfigSpec.BooleanValue ENABLE_CHARGED = BUILDER
            .comment("Master switch for the permanently-charged special ability (Lv5+, see chargedLevels).",
                    "Also requires explosionScalingEnabled=true, since charged state is applied through the same",
                    "NBT round-trip as explosion radius scaling.")
            .define("enableCharged", true);

    /**
     * Works with phantomMountMinLevel below, so with the defaults every creeper at Lv4 or higher
     * qualifies.
     */
    private static final ForgeConfigSpec.BooleanValue PHANTOM_MOUNT_ENABLED = BUILDER
            .comment("If true, creepers at or above phantomMountMinLevel spawn riding a dedicated carrier Phantom that flies them toward players.",
                    "This is the mod's 'enablePhantomMount' switch; kept under its Ver 0.2 name for config-file compatibility.")
            .define("phantomMountEnabled", true);

    /**
     * The bounds 0-8 match the nine entries of the per-level lists, so the value read back is
     * always a valid level index.
     */
    private static final ForgeConfigSpec.IntValue PHANTOM_MOUNT_MIN_LEVEL = BUILDER
            .comment("Minimum evolution level (0-8) required for a creeper to be mounted on a carrier Phantom.")
            .defineInRange("phantomMountMinLevel", 4, 0, 8);

    private static final ForgeConfigSpec.BooleanValue ENABLE_VISUAL_SCALING = BUILDER
            .comment("If true, Lv6 ('Mega Creeper') and above are rendered larger client-side.",
                    "Purely cosmetic: Minecraft 1.20.1 has no Attributes.SCALE, so the hitbox/AABB is never changed.")
            .define("enableVisualScaling", true);

    /**
     * The lower bound of 1.0 means this setting can only enlarge the model, never shrink it, and
     * 4.0 is the largest factor accepted.
     */
    private static final ForgeConfigSpec.DoubleValue VISUAL_SCALE_FACTOR = BUILDER
            .comment("Extra render-scale multiplier applied on top of the normal model for Lv6+ creepers, e.g. 1.6 = 60% larger.")
            .defineInRange("visualScaleFactor", 1.6, 1.0, 4.0);

    private static final ForgeConfigSpec.BooleanValue ENABLE_CLONE = BUILDER
            .comment("If true, Lv8 ('Ultimate Creeper') creepers have a chance to split into weaker clones on death.")
            .define("enableClone", true);

    private static final ForgeConfigSpec.DoubleValue CLONE_CHANCE = BUILDER
            .comment("Probability (0.0-1.0) that a Lv8 creeper's death triggers cloning.",
                    "Clones are permanently flagged and can never clone again, so this can never cause unbounded growth.")
            .defineInRange("cloneChance", 0.35, 0.0, 1.0);

    /**
     * With the default of 2, each cloning produces one or two clones. The lower bound of 1 keeps
     * that random range from being empty.
     */
    private static final ForgeConfigSpec.IntValue CLONE_COUNT = BUILDER
            .comment("Maximum number of clones spawned at once; the actual amount is randomized between 1 and this value (inclusive).")
            .defineInRange("cloneCount", 2, 1, 8);

    /**
     * Worked example: with the default 7 and a Lv8 parent, the clone level is min(7, 8 - 1) = 7.
     * Raising this to 8 still yields Lv7 clones from a Lv8 parent.
     */
    private static final ForgeConfigSpec.IntValue CLONE_MAX_LEVEL = BUILDER
            .comment("Evolution level assigned to clones, capped to (parent level - 1).",
                    "Default 7 matches the Ver 0.3 spec: a Lv8 parent always produces Lv7 clones.")
            .defineInRange("cloneMaxLevel", 7, 0, 8);

    // ---------------------------------------------------------------------
    // Skeleton Phantom-mount riders
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.BooleanValue SKELETON_PHANTOM_RIDER_ENABLED = BUILDER
            .comment("If true, eligible Skeletons (see skeletonPhantomRiderMinEvolutionLevel/skeletonPhantomRiderChance) may spawn riding a dedicated carrier Phantom and shoot arrows from the air.")
            .define("skeletonPhantomRiderEnabled", true);

    /**
     * The default of 1.0 mounts every eligible Skeleton. A value of 0.25 would mount roughly one
     * in four.
     */
    private static final ForgeConfigSpec.DoubleValue SKELETON_PHANTOM_RIDER_CHANCE = BUILDER
            .comment("Probability (0.0-1.0) that an individual eligible Skeleton spawn is mounted on a carrier Phantom. Rolled once per Skeleton, never re-rolled.")
            .defineInRange("skeletonPhantomRiderChance", 1.0, 0.0, 1.0);

    /**
     * Uses the same threshold-based level as the creepers. With the default thresholds, 250 total
     * kills is the Lv4 entry, which is this setting's default minimum.
     */
    private static final ForgeConfigSpec.IntValue SKELETON_PHANTOM_RIDER_MIN_EVOLUTION_LEVEL = BUILDER
            .comment("Minimum world evolution level (0-8, the same Creeper-driven level used everywhere else in this mod) required before any Skeleton can be mounted on a carrier Phantom.")
            .defineInRange("skeletonPhantomRiderMinEvolutionLevel", 4, 0, 8);

    // ---------------------------------------------------------------------
    // Readability / identification (custom name)
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_NAME = BUILDER
            .comment("If true, creepers are auto-named after their evolution level (e.g. '装甲Creeper' at Lv4)",
                    "via CustomName, so their generation is identifiable at a glance.",
                    "Never overwrites a creeper that already has a name (player name tag, /summon NBT, ...).")
            .define("enableCustomName", true);

    // ---------------------------------------------------------------------
    // Descriptive upper bound for the stat lists above
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.IntValue MAX_GENERATION = BUILDER
            .comment("Informational only in this version: the highest evolution level the mod implements (Lv8).",
                    "The stat/ability lists above are all fixed at exactly 9 entries (Lv0-Lv8); changing this",
                    "number alone does not add or remove levels.")
            .defineInRange("maxGeneration", 8, 1, 8);

    // ---------------------------------------------------------------------
    // HUD display
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.BooleanValue ENABLE_HUD = BUILDER
            .comment("If true, shows a small HUD box with the world's current kill count / evolution level while playing.")
            .define("enableHud", true);

    private static final ForgeConfigSpec.EnumValue<HudPosition> HUD_POSITION = BUILDER
            .comment("Screen corner the HUD box is anchored to: TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, or BOTTOM_RIGHT.")
            .defineEnum("hudPosition", HudPosition.TOP_LEFT);

    // ---------------------------------------------------------------------
    // Evolution notification / Lv8 spectacle
    // ---------------------------------------------------------------------

    private static final ForgeConfigSpec.BooleanValue ENABLE_EVOLUTION_NOTIFICATION = BUILDER
            .comment("If true, every player is shown a title/subtitle + chat message + sound when the world's",
                    "creepers evolve to a new level. Only fires once per level-up (not per-tick/per-kill), so",
                    "this is safe even with many players online.")
            .define("enableEvolutionNotification", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_LV8_SPECTACLE = BUILDER
            .comment("If true, reaching Lv8 ('Ultimate Creeper') for the first time uses a stronger title/sound/particle sting instead of the normal evolution notification.")
            .define("enableLv8Spectacle", true);

    /**
     * build() only includes entries added to the builder before it is called, so any new setting
     * must be declared above this line. The field is package-private so the mod class can register
     * it.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    // ---- Cached values (populated on ModConfigEvent) ----

    public static boolean killCountPlayerOnly;
    /**
     * Index n holds the cumulative kill total for level n, and by default index 0 is 0, so Lv0
     * applies from the start. Like every list and enum field here, this stays null until the first
     * config event arrives, while the boolean and numeric fields hold false or 0 until then.
     */
    public static List<Integer> evolutionThresholds;
    /**
     * The spec bounds this to 20.0-2000.0. The lowest accepted cap, 20.0, equals a vanilla
     * creeper's base health.
     */
    public static double maxHealthCap;
    public static boolean explosionScalingEnabled;
    /**
     * Worked example: with a vanilla creeper base of 20 health, the default Lv8 multiplier gives
     * 20 × 9.0 = 180, exactly the default maxHealthCap. Lv7 gives 20 × 7.0 = 140, which stays
     * under that cap.
     */
    public static List<Double> hpMultipliers;
    public static List<Double> speedMultipliers;
    public static List<Double> knockbackResistances;
    /**
     * Worked example at the defaults: Lv2 gives 3 × 1.2 = 3.6 and Lv8 gives 3 × 2.0 = 6.
     */
    public static List<Double> explosionRadiusMultipliers;
    /**
     * Indexed like the multiplier lists. At the defaults the first true entry is index 5, and
     * every later index is also true.
     */
    public static List<Boolean> chargedLevels;
    public static boolean enableCharged;
    public static boolean phantomMountEnabled;
    public static int phantomMountMinLevel;
    public static boolean enableVisualScaling;
    public static double visualScaleFactor;
    public static boolean enableClone;
    public static double cloneChance;
    /**
     * Treated as the upper end of an inclusive 1..cloneCount range, as the spec comment describes.
     */
    public static int cloneCount;
    public static int cloneMaxLevel;
    public static boolean skeletonPhantomRiderEnabled;
    public static double skeletonPhantomRiderChance;
    public static int skeletonPhantomRiderMinEvolutionLevel;
    public static boolean enableCustomName;
    public static int maxGeneration;
    public static boolean enableHud;
    public static HudPosition hudPosition;
    public static boolean enableEvolutionNotification;
    public static boolean enableLv8Spectacle;

    /**
     * Handles any ModConfigEvent this bus delivers, including the initial load and later reloads
     * of the file. It does not check event.getConfig(); since this mod registers only SPEC, each
     * run re-reads every value. Fields are assigned one at a time in the order below.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        killCountPlayerOnly = KILL_COUNT_PLAYER_ONLY.get();
        // List.copyOf turns the spec's List<? extends Integer> into a List<Integer> and makes an
        // unmodifiable copy. As a result, later changes to the spec's list do not show through,
        // and readers cannot modify the cached list. It throws NullPointerException if any element
        // is null. The other list fields below are read the same way.
        evolutionThresholds = List.copyOf(EVOLUTION_THRESHOLDS.get());
        maxHealthCap = MAX_HEALTH_CAP.get();
        explosionScalingEnabled = EXPLOSION_SCALING_ENABLED.get();
        hpMultipliers = List.copyOf(HP_MULTIPLIERS.get());
        speedMultipliers = List.copyOf(SPEED_MULTIPLIERS.get());
        knockbackResistances = List.copyOf(KNOCKBACK_RESISTANCES.get());
        explosionRadiusMultipliers = List.copyOf(EXPLOSION_RADIUS_MULTIPLIERS.get());
        chargedLevels = List.copyOf(CHARGED_LEVELS.get());
        enableCharged = ENABLE_CHARGED.get();
        phantomMountEnabled = PHANTOM_MOUNT_ENABLED.get();
        phantomMountMinLevel = PHANTOM_MOUNT_MIN_LEVEL.get();
        enableVisualScaling = ENABLE_VISUAL_SCALING.get();
        visualScaleFactor = VISUAL_SCALE_FACTOR.get();
        enableClone = ENABLE_CLONE.get();
        cloneChance = CLONE_CHANCE.get();
        cloneCount = CLONE_COUNT.get();
        cloneMaxLevel = CLONE_MAX_LEVEL.get();
        skeletonPhantomRiderEnabled = SKELETON_PHANTOM_RIDER_ENABLED.get();
        skeletonPhantomRiderChance = SKELETON_PHANTOM_RIDER_CHANCE.get();
        skeletonPhantomRiderMinEvolutionLevel = SKELETON_PHANTOM_RIDER_MIN_EVOLUTION_LEVEL.get();
        enableCustomName = ENABLE_CUSTOM_NAME.get();
        maxGeneration = MAX_GENERATION.get();
        enableHud = ENABLE_HUD.get();
        hudPosition = HUD_POSITION.get();
        enableEvolutionNotification = ENABLE_EVOLUTION_NOTIFICATION.get();
        enableLv8Spectacle = ENABLE_LV8_SPECTACLE.get();
    }
}
