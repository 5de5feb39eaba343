/*
 * Builds two NeoForge config schemas: a server one covering lucky rolls, pity, streaks, Lucky
 * Rush, Miner's Moon, Double or Nothing and ore growth, and a client one for feedback effects.
 * Each nested class adds entries to its own builder as its static fields initialise, in
 * declaration order, then freezes them into SPEC. Dotted keys place each value in a nested TOML
 * section, so roll.baseLuckyChance appears as baseLuckyChance under [roll]. Other code reads the
 * current values through the typed handles, and the config loader enforces the range bounds and
 * per-element checks.
 */
package com.lanvelor.veinbloom;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {

    /**
     * Per-tier lists here default to five entries in the order Common, Uncommon, Rare, Epic,
     * Legendary, but only their elements are checked, not that exactly five are present.
     */
    public static final class Server {

        private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

        public static final ModConfigSpec.DoubleValue BASE_LUCKY_CHANCE = BUILDER
                .comment("Base chance of a lucky hit when breaking an eligible ore.", "Range 0..1.")
                .defineInRange("roll.baseLuckyChance", 0.06, 0.0, 1.0);

        /**
         * Shares the 0..1 range with the base chance; the spec does not require the cap to be at
         * least the base, so a smaller cap is accepted.
         */
        public static final ModConfigSpec.DoubleValue MAX_LUCKY_CHANCE = BUILDER
                .comment("Hard cap on the lucky chance outside a Miner's Moon.")
                .defineInRange("roll.maxLuckyChance", 0.25, 0.0, 1.0);

        /**
         * Each weight must be a positive Integer, so no tier can be zeroed out here, unlike the
         * Miner's Moon weights, which allow 0.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> TIER_WEIGHTS = BUILDER
                .comment("Tier weights in order Common, Uncommon, Rare, Epic, Legendary.")
                .defineList("roll.tierWeights", List.of(40, 28, 12, 4, 1),
                        o -> o instanceof Integer i && i > 0);

        /**
         * Zero is accepted, so a tier may be set to grow none.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> ORES_PER_TIER = BUILDER
                .comment("Target number of ores grown per tier, in order Common, Uncommon, Rare, Epic, Legendary.")
                .defineList("roll.oresPerTier", List.of(1, 2, 3, 5, 8),
                        o -> o instanceof Integer i && i >= 0);

        public static final ModConfigSpec.BooleanValue ALLOW_SILK_TOUCH = BUILDER
                .comment("If true, a lucky roll can also happen on ores mined with Silk Touch.")
                .define("roll.allowSilkTouch", false);

        /**
         * The path is given as components, which is the same key as roll.allowedDimensions. An
         * empty list is valid, and the blank supplier is the value a config editor starts a new
         * element with. Entries are only checked to be strings, not well-formed ids.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOWED_DIMENSIONS = BUILDER
                .comment("Dimensions in which lucky hits can happen, as dimension ids.")
                .defineListAllowEmpty(List.of("roll", "allowedDimensions"),
                        List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"),
                        () -> "",
                        o -> o instanceof String);

        public static final ModConfigSpec.BooleanValue IGNORE_FAKE_PLAYERS = BUILDER
                .comment("Ignore non-ServerPlayer breakers (bots, fake players).")
                .define("roll.ignoreFakePlayers", true);

        /**
         * The two thresholds have separate ranges, 1..100 and 2..1000, and nothing here keeps the
         * hard one above the soft one.
         */
        public static final ModConfigSpec.IntValue PITY_SOFT_THRESHOLD = BUILDER
                .comment("Soft pity kicks in after this many lucky hits with no Rare or better.")
                .defineInRange("pity.softThreshold", 5, 1, 100);

        public static final ModConfigSpec.IntValue PITY_HARD_THRESHOLD = BUILDER
                .comment("At this count the next hit is guaranteed Rare or better.")
                .defineInRange("pity.hardThreshold", 10, 2, 1000);

        /**
         * Each soft-pity bonus is a double from 0 to 100, so fractional weights such as the 0.25
         * Legendary default are allowed.
         */
        public static final ModConfigSpec.DoubleValue PITY_SOFT_RARE = BUILDER
                .comment("Weight added to Rare per soft-pity hit.")
                .defineInRange("pity.softBonusRare", 3.0, 0.0, 100.0);

        public static final ModConfigSpec.DoubleValue PITY_SOFT_EPIC = BUILDER
                .comment("Weight added to Epic per soft-pity hit.")
                .defineInRange("pity.softBonusEpic", 1.0, 0.0, 100.0);

        public static final ModConfigSpec.DoubleValue PITY_SOFT_LEGENDARY = BUILDER
                .comment("Weight added to Legendary per soft-pity hit.")
                .defineInRange("pity.softBonusLegendary", 0.25, 0.0, 100.0);

        /**
         * Plain define with no validator: any string is accepted, including one outside the five
         * listed tier names.
         */
        public static final ModConfigSpec.ConfigValue<String> PITY_RESET_TIER = BUILDER
                .comment("Hits at or above this tier reset pity to 0. One of common, uncommon, rare, epic, legendary.")
                .define("pity.resetTier", "rare");

        /**
         * 160 ticks is 8 seconds at 20 ticks per second; the upper bound of 72000 is one hour.
         */
        public static final ModConfigSpec.IntValue STREAK_WINDOW_TICKS = BUILDER
                .comment("Max ticks between lucky hits for the streak to continue.")
                .defineInRange("streak.windowTicks", 160, 1, 72000);

        public static final ModConfigSpec.DoubleValue STREAK_BONUS_PER_LEVEL = BUILDER
                .comment("Relative lucky-chance bonus per streak level.")
                .defineInRange("streak.bonusPerLevel", 0.1, 0.0, 1.0);

        public static final ModConfigSpec.IntValue STREAK_MAX_LEVEL = BUILDER
                .comment("Streak bonus stops growing past this level.")
                .defineInRange("streak.maxLevel", 5, 1, 100);

        /**
         * Elements are only required to be Doubles, with no bounds, so zero or negative bonuses
         * pass the check.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Double>> RUSH_SPEED = BUILDER
                .comment("Mining-speed bonus (additive multiplier) per tier, Common..Legendary.")
                .defineList("luckyrush.speedPerTier", List.of(0.1, 0.2, 0.35, 0.6, 1.0),
                        o -> o instanceof Double);

        /**
         * Seconds, not ticks, unlike the other durations in this spec; elements are only
         * type-checked.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> RUSH_DURATION = BUILDER
                .comment("Lucky Rush duration in seconds per tier, Common..Legendary.")
                .defineList("luckyrush.durationSeconds", List.of(2, 3, 5, 8, 12),
                        o -> o instanceof Integer);

        public static final ModConfigSpec.DoubleValue MOON_CHANCE = BUILDER
                .comment("Chance a full-moon night starts a Miner's Moon when beds become usable.")
                .defineInRange("minersmoon.chance", 0.5, 0.0, 1.0);

        /**
         * Zero is allowed per element, which the Common default uses.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> MOON_WEIGHTS = BUILDER
                .comment("Miner's Moon tier weights, Common..Legendary (Common is off by default).")
                .defineList("minersmoon.weights", List.of(0, 50, 30, 14, 6),
                        o -> o instanceof Integer i && i >= 0);

        /**
         * Every element must be a Double of at least 1.0; the same holds for the Rare+ multipliers
         * below.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Double>> MOON_LUCKY_MULT = BUILDER
                .comment("Lucky-chance multiplier per Miner's Moon tier.")
                .defineList("minersmoon.luckyMultiplier", List.of(1.1, 1.25, 1.5, 2.0, 3.0),
                        o -> o instanceof Double d && d >= 1.0);

        public static final ModConfigSpec.ConfigValue<List<? extends Double>> MOON_RAREPLUS_MULT = BUILDER
                .comment("Multiplier for the Rare+ tier weights per Miner's Moon tier.")
                .defineList("minersmoon.rarePlusMultiplier", List.of(1.0, 1.0, 1.1, 1.25, 2.0),
                        o -> o instanceof Double d && d >= 1.0);

        /**
         * Each duration must be a positive Integer; 6000 ticks is five minutes at 20 ticks per
         * second.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> MOON_DURATION = BUILDER
                .comment("Miner's Moon duration in ticks per tier.")
                .defineList("minersmoon.durationTicks", List.of(6000, 6000, 6000, 6000, 6000),
                        o -> o instanceof Integer i && i > 0);

        /**
         * Has its own 0..1 range, independent of roll.maxLuckyChance.
         */
        public static final ModConfigSpec.DoubleValue MOON_MAX_LUCKY_CHANCE = BUILDER
                .comment("Lucky-chance cap while a Miner's Moon is active.")
                .defineInRange("minersmoon.maxLuckyChanceEvent", 0.4, 0.0, 1.0);

        public static final ModConfigSpec.BooleanValue DON_ENABLED = BUILDER
                .comment("Enable the Double or Nothing pickaxe behavior.")
                .define("don.enabled", true);

        public static final ModConfigSpec.DoubleValue DON_WIN_CHANCE = BUILDER
                .comment("Chance the coin flip comes up a win.")
                .defineInRange("don.winChance", 0.5, 0.0, 1.0);

        public static final ModConfigSpec.ConfigValue<String> DON_NAME_PHRASE = BUILDER
                .comment("Name phrase that marks a pickaxe as Double or Nothing, case-insensitive.")
                .define("don.namePhrase", "double or nothing");

        public static final ModConfigSpec.IntValue MAX_SPAWN_RADIUS = BUILDER
                .comment("Outward radius (in blocks) to search for host rock around the mined ore.")
                .defineInRange("growing.maxSpawnRadius", 4, 1, 16);

        public static final ModConfigSpec.BooleanValue MATCH_HOST_VARIANT = BUILDER
                .comment("Grow stone/deepslate ore variants to match the host rock via the veinbloom:ore_variants data map.")
                .define("growing.matchHostVariant", true);

        /**
         * Delays must be non-negative; only the Legendary default is non-zero.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> REVEAL_DELAY = BUILDER
                .comment("Ticks before the reveal per tier, Common..Legendary (Legendary waits 10 for its riser).")
                .defineList("growing.revealDelayTicks", List.of(0, 0, 0, 0, 10),
                        o -> o instanceof Integer i && i >= 0);

        /**
         * The default lengths of the five grow-tick lists, 1, 2, 3, 5 and 8, equal the
         * ORES_PER_TIER defaults. Elements are only checked to be Integers, so the spec enforces
         * neither that match nor non-negative ticks.
         */
        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> GROW_TICKS_COMMON = BUILDER
                .comment("Grow ticks (relative to reveal) for Common.")
                .defineList("growing.growTicks.common", List.of(0), o -> o instanceof Integer);

        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> GROW_TICKS_UNCOMMON = BUILDER
                .comment("Grow ticks (relative to reveal) for Uncommon.")
                .defineList("growing.growTicks.uncommon", List.of(0, 2), o -> o instanceof Integer);

        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> GROW_TICKS_RARE = BUILDER
                .comment("Grow ticks (relative to reveal) for Rare.")
                .defineList("growing.growTicks.rare", List.of(0, 6, 12), o -> o instanceof Integer);

        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> GROW_TICKS_EPIC = BUILDER
                .comment("Grow ticks (relative to reveal) for Epic.")
                .defineList("growing.growTicks.epic", List.of(0, 2, 4, 6, 8), o -> o instanceof Integer);

        public static final ModConfigSpec.ConfigValue<List<? extends Integer>> GROW_TICKS_LEGENDARY = BUILDER
                .comment("Grow ticks (relative to reveal) for Legendary and Jackpot (Jackpot grows two per tick).")
                .defineList("growing.growTicks.legendary", List.of(1, 4, 6, 9, 12, 14, 17, 20),
                        o -> o instanceof Integer);

        /**
         * Must stay after every define above: static fields initialise in order, and an entry
         * added to the builder after build() would not belong to SPEC.
         */
        static final ModConfigSpec SPEC = BUILDER.build();

        private Server() {
        }
    }

    /**
     * Separate builder and SPEC, so these settings are kept apart from the server values.
     */
    public static final class Client {

        private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

        public static final ModConfigSpec.BooleanValue EFFECTS_ENABLED = BUILDER
                .comment("Master switch for Veinbloom feedback effects.")
                .define("effects.enabled", true);

        public static final ModConfigSpec.BooleanValue FLASH_ENABLED = BUILDER
                .comment("Show the screen flash on a lucky hit.")
                .define("effects.flashEnabled", true);

        /**
         * A percentage from 0 to 100 rather than a 0..1 fraction; the same holds for soundVolume.
         */
        public static final ModConfigSpec.DoubleValue FLASH_INTENSITY = BUILDER
                .comment("Screen flash intensity as a percentage.")
                .defineInRange("effects.flashIntensity", 100.0, 0.0, 100.0);

        public static final ModConfigSpec.BooleanValue LABELS_ENABLED = BUILDER
                .comment("Show floating tier labels (RARE, EPIC, ...).")
                .define("effects.labelsEnabled", true);

        public static final ModConfigSpec.BooleanValue SOUNDS_ENABLED = BUILDER
                .comment("Play Veinbloom sound effects. Turn off to mute every sound from this mod.")
                .define("effects.soundsEnabled", true);

        public static final ModConfigSpec.DoubleValue SOUND_VOLUME = BUILDER
                .comment("Master volume for Veinbloom sounds, as a percentage.")
                .defineInRange("effects.soundVolume", 100.0, 0.0, 100.0);

        public static final ModConfigSpec.BooleanValue STREAK_PIP_ENABLED = BUILDER
                .comment("Show the streak multiplier pip near the crosshair.")
                .define("effects.streakPipEnabled", false);

        public static final ModConfigSpec.BooleanValue REDUCED_EFFECTS = BUILDER
                .comment("Reduced-effects mode: no flashes, shortened glows.")
                .define("effects.reducedEffects", false);

        /**
         * Same ordering rule as the server SPEC.
         */
        static final ModConfigSpec SPEC = BUILDER.build();

        private Client() {
        }
    }

    private ModConfig() {
    }
}
