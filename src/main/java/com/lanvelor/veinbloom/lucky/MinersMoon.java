package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.ModConfig;
import com.lanvelor.veinbloom.Tier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The anomaly: a rare, server-wide Miner's Moon. At night with players in the
 * overworld, each full-moon night rolls a small chance; on a hit we pick a
 * {@link Tier} and a tier-scaled duration, boost ore odds for everyone and show
 * a boss bar until morning. The state survives server restarts via {@link SavedData}.
 */
public class MinersMoon extends SavedData {

    /**
     * Key under which the level's data storage keeps this state; renaming it orphans existing
     * saves.
     */
    private static final String DATA_NAME = "veinbloom_miners_moon";

    private boolean active;
    private Tier tier = Tier.RARE;
    private long endTick;
    private long durationTicks;
    /**
     * Set only by load() when a saved moon was active, and cleared whenever a new moon starts.
     */
    private boolean resumed;

    /**
     * Day cycle in which the nightly roll last happened; saved, so a restart does not roll that
     * night again.
     */
    private long lastRollCycle = -1L;

    /**
     * Rebound on every get() call; never saved, since a level reference cannot go into NBT.
     */
    private transient ServerLevel level;
    private transient ServerBossEvent bossBar;

    private MinersMoon() {}

    /** Fetch (or create) the moon state for a level. */
    public static MinersMoon get(ServerLevel level) {
        // The same instance comes back for the same level's storage, so moon state is shared
        // across callers.
        MinersMoon moon = level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MinersMoon::new, MinersMoon::load), DATA_NAME);
        moon.level = level;
        return moon;
    }

    /**
     * Missing keys read as false, 0 and 0L, so an empty tag loads as an inactive moon at tier
     * index 0; a missing lastRollCycle reads as -1, no roll yet.
     */
    private static MinersMoon load(CompoundTag tag, HolderLookup.Provider provider) {
        MinersMoon moon = new MinersMoon();
        moon.active = tag.getBoolean("active");
        moon.tier = Tier.of(tag.getInt("tier"));
        moon.endTick = tag.getLong("endTick");
        moon.durationTicks = tag.getLong("durationTicks");
        moon.lastRollCycle = tag.contains("lastRollCycle") ? tag.getLong("lastRollCycle") : -1L;
        // A moon restored from disk is marked resumed, unlike one started this session.
        moon.resumed = moon.active;
        return moon;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putBoolean("active", active);
        tag.putInt("tier", tier.index);
        tag.putLong("endTick", endTick);
        tag.putLong("durationTicks", durationTicks);
        tag.putLong("lastRollCycle", lastRollCycle);
        return tag;
    }

    // ------------------------------------------------------------------ queries

    public boolean isActive() {
        return active;
    }

    public Tier tier() {
        return tier;
    }

    /** Ore-odds multiplier for Lucky Chance during an active moon. */
    public double luckyMultiplier() {
        return multFor(ModConfig.Server.MOON_LUCKY_MULT.get());
    }

    /** Switch-chance multiplier for Rare+ Chance during an active moon. */
    public double rarePlusMultiplier() {
        return multFor(ModConfig.Server.MOON_RAREPLUS_MULT.get());
    }

    /**
     * Clamps the tier index to the last entry, so a shorter config list reuses its final value for
     * higher tiers. An empty list would throw.
     */
    private double multFor(List<? extends Double> list) {
        return list.get(Math.min(tier.index, list.size() - 1));
    }

    // ------------------------------------------------------------------ lifecycle

    /** Called every level tick; only acts in the overworld, rolling for the moon and maintaining the boss bar. */
    public void tick() {
        // The level is null until get() binds it; every level ticks this, but only the overworld
        // acts.
        if (level == null || level.dimension() != Level.OVERWORLD) {
            return;
        }
        attemptStart();
        if (active) {
            updateBossBar();
            // Morning ends the moon regardless of how its duration was set.
            if (level.getGameTime() >= endTick || level.isDay()) {
                end("The Miner's Moon fades.");
            }
        } else {
            hideBossBar();
        }
    }

    private void attemptStart() {
        long dayTime = level.getDayTime();
        // A day cycle is 24000 ticks, e.g. dayTime 36600 gives cycle 1 and time of day 12600.
        long cycle = dayTime / 24000L;
        if (cycle == lastRollCycle) {
            return; // one moon attempt per night cycle
        }
        // Only consider the cycle once it has reached night.
        long tod = dayTime % 24000L;
        // Before 12542, when night begins and beds become usable, the cycle stays un-rolled, so the
        // same cycle is looked at again later that night.
        if (tod < 12542L) {
            return;
        }
        // The roll is used up here, before the active, empty-world and moon-phase checks, so a
        // failed check still spends that night's attempt, and it is saved with the moon.
        lastRollCycle = cycle;
        setDirty();

        if (active) {
            return;
        }
        if (level.players().isEmpty()) {
            return; // never roll while the overworld is empty
        }
        if (level.dimensionType().moonPhase(dayTime) != 0) {
            return; // full moon only
        }
        // A chance of 0 never fires, and 1 or more always fires.
        if (level.random.nextDouble() >= ModConfig.Server.MOON_CHANCE.get()) {
            return; // the rare nightly roll
        }

        tier = pickTier(level.random);
        // Indexed straight by tier, so the duration list needs an entry for every tier index.
        durationTicks = ModConfig.Server.MOON_DURATION.get().get(tier.index);
        endTick = level.getGameTime() + durationTicks;
        active = true;
        resumed = false;
        setDirty();
        announceStart();
        updateBossBar();
    }

    /** Weighted tier pick using MOON_WEIGHTS (Common .. Legendary). */
    private Tier pickTier(RandomSource random) {
        List<? extends Integer> weights = ModConfig.Server.MOON_WEIGHTS.get();
        int total = weights.stream().mapToInt(Integer::intValue).sum();
        // nextInt throws if the weights add up to 0 or less. For weights [4,3,2,1,0], roll 7
        // passes acc 4 and lands in index 1 (acc 7 > 7 is false, then acc 9 > 7), so it returns
        // tier 2.
        int roll = random.nextInt(total);
        int acc = 0;
        for (int i = 0; i < weights.size(); i++) {
            acc += weights.get(i);
            if (roll < acc) {
                return Tier.of(i);
            }
        }
        // Reached only if the rolled slot falls past every weight, which happens with negative
        // weights.
        return Tier.UNCOMMON;
    }

    private BossEvent.BossBarColor barColor() {
        return switch (tier) {
            case COMMON -> BossEvent.BossBarColor.WHITE;
            case UNCOMMON -> BossEvent.BossBarColor.GREEN;
            case EPIC -> BossEvent.BossBarColor.PURPLE;
            case LEGENDARY -> BossEvent.BossBarColor.YELLOW;
            // Covers RARE and any other tier.
            default -> BossEvent.BossBarColor.BLUE;
        };
    }

    private ChatFormatting chatColor() {
        return switch (tier) {
            case COMMON -> ChatFormatting.WHITE;
            case UNCOMMON -> ChatFormatting.GREEN;
            case EPIC -> ChatFormatting.LIGHT_PURPLE;
            case LEGENDARY -> ChatFormatting.GOLD;
            default -> ChatFormatting.BLUE;
        };
    }

    private void updateBossBar() {
        if (bossBar == null) {
            // Built lazily and kept in memory only; after a restart it is recreated on the first
            // update.
            bossBar = new ServerBossEvent(Component.empty(), barColor(), BossEvent.BossBarOverlay.PROGRESS);
        }
        bossBar.setName(Component.literal(tier.displayName() + " Miner's Moon"));
        bossBar.setColor(barColor());
        bossBar.setVisible(true);
        // addPlayer() is idempotent, so re-adding everyone each tick is cheap and
        // also catches anyone who joined since the bar was created.
        level.players().forEach(bossBar::addPlayer);

        // For example, 1200 ticks left of 4800 gives progress 0.25. A zero duration is divided as
        // 1 to avoid division by zero, and the result is capped at full.
        long remaining = Math.max(0L, endTick - level.getGameTime());
        bossBar.setProgress((float) Math.min(1.0, (double) remaining / Math.max(1L, durationTicks)));
    }

    private void hideBossBar() {
        if (bossBar != null && bossBar.isVisible()) {
            bossBar.removeAllPlayers();
            bossBar.setVisible(false);
        }
    }

    private void announceStart() {
        double mult = luckyMultiplier();
        // At 20 ticks per second, 4800 ticks is 4 minutes; anything under a minute still shows as
        // 1.
        long minutes = Math.max(1, durationTicks / 20 / 60);
        broadcast(Component.literal("A " + tier.displayName() + " Miner's Moon rises! Lucky mining odds x"
                + format(mult) + " for " + minutes + " minutes."));
    }

    private void end(String headline) {
        broadcast(Component.literal(headline));
        hideBossBar();
        active = false;
        setDirty();
    }

    private void broadcast(Component message) {
        for (ServerPlayer player : level.players()) {
            // Copied per player so that adding the style never changes the shared message.
            player.sendSystemMessage(message.copy().withStyle(chatColor()));
        }
    }

    /** Hook so sleeping through the night ends the moon early. */
    public void onSleepFinished() {
        if (active) {
            end("The night passes and the " + tier.displayName() + " Miner's Moon is gone.");
        }
    }

    // ------------------------------------------------------------------ admin control

    /** Force-start a moon at the given tier (used by /veinbloom moon start). */
    public void adminStart(int tierIndex) {
        // Restarts from scratch even if a moon is already running; the old bar is reused and
        // renamed.
        tier = Tier.of(tierIndex);
        durationTicks = ModConfig.Server.MOON_DURATION.get().get(tier.index);
        endTick = level.getGameTime() + durationTicks;
        active = true;
        resumed = false;
        setDirty();
        announceStart();
        updateBossBar();
    }

    /** Force-stop a moon (used by /veinbloom moon stop). */
    public void adminStop() {
        if (active) {
            end("The Miner's Moon fades.");
        }
    }

    private static String format(double v) {
        // Whole numbers print without ".0", e.g. 3.0 shows as "3" and 2.5 stays "2.5".
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
