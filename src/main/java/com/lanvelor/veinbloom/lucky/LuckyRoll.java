package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.ModAttachments;
import com.lanvelor.veinbloom.ModConfig;
import com.lanvelor.veinbloom.ModDataMaps;
import com.lanvelor.veinbloom.ModNetwork;
import com.lanvelor.veinbloom.ModTags;
import com.lanvelor.veinbloom.Tier;
import com.lanvelor.veinbloom.Veinbloom;
import com.lanvelor.veinbloom.network.GrowingOre;
import com.lanvelor.veinbloom.network.LuckyHitNearbyPayload;
import com.lanvelor.veinbloom.network.LuckyHitPayload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Rolls a Lucky hit per eligible ore break, schedules a timed vein of additional ores around the
 * mined spot, and notifies the miner and nearby players via packet. Player-placed ores are tracked
 * and never roll. Don's flip, when the tool qualifies, decides the final tier before anything else.
 */
public final class LuckyRoll {

    /** Range for third-party {@link LuckyHitNearbyPayload} notifications, in blocks. */
    public static final int NEARBY_RANGE = 32;

    /** Length of Don's flip animation; a flipped hit's reveal starts after it. */
    private static final int SPIN_TICKS = Don.SPIN_TICKS;

    private LuckyRoll() {}

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;
        ServerLevel level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        if (!eligible(level, player, pos, state, event.getTool())) return;
        // Untracking happens only after the other checks pass; an ineligible break of a placed ore
        // keeps its tracking entry. A tracked position consumes its entry here and never rolls.
        if (ModAttachments.untrack(level.getChunkAt(pos), pos.immutable())) return; // player-placed

        roll(level, player, pos, state, event.getTool());
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only eligible blocks are tracked, matching the tag checked on break.
        if (event.getPlacedBlock().is(ModTags.ELIGIBLE)) {
            ModAttachments.track(level.getChunkAt(event.getPos()), event.getPos().immutable());
        }
    }

    private static boolean eligible(ServerLevel level, ServerPlayer player,
                                    BlockPos pos, BlockState state, ItemStack tool) {
        if (player.isCreative() || player.isSpectator()) return false;
        // With the option on, any ServerPlayer subclass counts as a fake player and is excluded;
        // only the exact class qualifies.
        if (ModConfig.Server.IGNORE_FAKE_PLAYERS.get()
                && !player.getClass().equals(ServerPlayer.class)) return false;
        if (!allowedDimension(level)) return false;
        if (!state.is(ModTags.ELIGIBLE)) return false;
        if (!tool.isCorrectToolForDrops(state)) return false;
        if (!ModConfig.Server.ALLOW_SILK_TOUCH.get()) {
            Holder.Reference<Enchantment> silkTouch = level.registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.SILK_TOUCH);
            if (EnchantmentHelper.getItemEnchantmentLevel(silkTouch, tool) > 0) return false;
        }
        return true;
    }

    private static boolean allowedDimension(ServerLevel level) {
        // Dimension ids are compared as full strings, so an empty list allows no dimension at all.
        for (String dim : ModConfig.Server.ALLOWED_DIMENSIONS.get()) {
            if (level.dimension().location().toString().equals(dim)) return true;
        }
        return false;
    }

    private static void roll(ServerLevel level, ServerPlayer player,
                             BlockPos minedPos, BlockState minedState, ItemStack tool) {
        long now = level.getGameTime();
        MinersMoon moon = MinersMoon.get(level);
        boolean moonActive = moon.isActive();

        double chance = ModConfig.Server.BASE_LUCKY_CHANCE.get();
        int streakLevel = StreakSystem.activeLevel(player);
        // Each streak level adds a linear bonus before the moon multiplier; e.g. base 0.02, level
        // 3, bonus 0.1 gives 0.02 × 1.3 = 0.026.
        chance *= 1.0 + streakLevel * ModConfig.Server.STREAK_BONUS_PER_LEVEL.get();
        if (moonActive) chance *= moon.luckyMultiplier();
        double cap = moonActive
                ? ModConfig.Server.MOON_MAX_LUCKY_CHANCE.get()
                : ModConfig.Server.MAX_LUCKY_CHANCE.get();
        // The cap applies after all multipliers, and the moon has its own cap.
        chance = Math.min(chance, cap);

        // nextDouble is in [0, 1), so a chance of 0 never hits and 1 or more always does.
        if (level.random.nextDouble() >= chance) return;

        int pity = PitySystem.get(player);
        Tier rolledTier = pickTier(level, pity, moonActive, moon.rarePlusMultiplier());

        // Don's flip decides the tier before anything else — heads upgrades one step, tails loses
        // the hit; a won Legendary becomes a jackpot with a fixed 16-spot vein.
        Don.Result don = Don.isActive(tool) ? flip(level, rolledTier) : Don.Result.NONE;
        // Upgrade applies only for WON or JACKPOT; a lost flip keeps the rolled tier for the rush
        // and packet.
        Tier tier = (don == Don.Result.NONE || don == Don.Result.LOST) ? rolledTier : rolledTier.upgrade();
        boolean jackpot = don == Don.Result.JACKPOT;
        // A jackpot ignores the configured per-tier count and always asks for 16 spots.
        int targetCount = jackpot ? 16 : oresPerTier(tier);

        List<BlockPos> spots = SpotFinder.find(level, minedPos, targetCount);
        // A lost flip continues even with no spots, so it still advances the streak and pity.
        if (don != Don.Result.LOST && spots.isEmpty()) return; // no room for a vein: the hit is dropped

        // A flipped hit reveals after the flip animation; the reveal delay depends on the tier.
        long offset = don == Don.Result.NONE ? 0 : SPIN_TICKS;
        int revealDelay = revealDelay(tier);
        long revealTick = now + offset + revealDelay;
        // The streak advances only after the hit survives the spot check, so a dropped hit leaves
        // it unchanged.
        int streakAfter = StreakSystem.advance(player); // a lost flip still advances the streak

        long soundStart = soundStartTick(don, tier, now, revealTick);

        List<GrowingOre> ores = buildSchedule(level, tier, jackpot, revealTick, spots);

        // A lost flip always counts toward pity, even if the rolled tier was Rare or better.
        if (don == Don.Result.LOST) {
            PitySystem.increment(player);
        } else if (PitySystem.isRareOrBetter(tier)) {
            PitySystem.reset(player);
        } else {
            PitySystem.increment(player);
        }

        if (don == Don.Result.LOST) {
            // Nothing grows; the rush still reflects the rolled tier.
            applyRush(player, rolledTier);
            ModNetwork.sendToPlayer(player, minerPayload(player, minedPos, minedState, rolledTier,
                    don, streakAfter, now, revealTick, -1, List.of()));
            return;
        }
        applyRush(player, tier);
        scheduleGrowth(level, player, spots, ores, minedState.getBlock());

        ResourceLocation oreKey = BuiltInRegistries.BLOCK.getKey(minedState.getBlock());
        ModNetwork.sendToPlayer(player, minerPayload(player, minedPos, minedState, tier,
                don, streakAfter, now, revealTick, soundStart, ores));
        sendNearby(level, player, minedPos, tier, oreKey, now, revealTick, soundStart, ores);
    }

    /**
     * Weighted tier pick from the configured weights. Hard pity removes Common and Uncommon, soft
     * pity adds weight to Rare and above per step, and the Miner's Moon multiplies Rare and above.
     */
    private static Tier pickTier(ServerLevel level, int pity, boolean moon, double rarePlusMult) {
        List<? extends Integer> base = ModConfig.Server.TIER_WEIGHTS.get();
        int hard = PitySystem.hardThreshold();
        int soft = PitySystem.softThreshold();

        double[] w = new double[Tier.COUNT];
        for (int i = 0; i < w.length; i++) {
            // Missing entries reuse the last configured weight; e.g. weights [60, 25] give Rare,
            // Epic and Legendary weight 25 each.
            w[i] = base.get(Math.min(i, base.size() - 1));
        }

        // Hard pity takes precedence and replaces soft pity entirely rather than stacking with it.
        if (pity >= hard) {
            w[Tier.COMMON.index] = 0;
            w[Tier.UNCOMMON.index] = 0;
        } else if (pity >= soft) {
            // The first pity value at the soft threshold already counts as one step; pity = soft +
            // 2 gives three steps.
            int softSteps = pity - soft + 1;
            w[Tier.RARE.index] += ModConfig.Server.PITY_SOFT_RARE.get() * softSteps;
            w[Tier.EPIC.index] += ModConfig.Server.PITY_SOFT_EPIC.get() * softSteps;
            w[Tier.LEGENDARY.index] += ModConfig.Server.PITY_SOFT_LEGENDARY.get() * softSteps;
        }

        if (moon) {
            w[Tier.RARE.index] *= rarePlusMult;
            w[Tier.EPIC.index] *= rarePlusMult;
            w[Tier.LEGENDARY.index] *= rarePlusMult;
        }

        double total = 0;
        for (double x : w) total += x;
        // With all weights zero, total is 0 and the loop falls through to Legendary.
        double roll = level.random.nextDouble() * total;
        double acc = 0;
        for (int i = 0; i < w.length; i++) {
            acc += w[i];
            if (roll < acc) return Tier.of(i);
        }
        // Also covers floating-point rounding where roll lands exactly at the accumulated total.
        return Tier.LEGENDARY;
    }

    /** Heads upgrades the rolled tier one step; a Legendary turns into a jackpot instead. */
    private static Don.Result flip(ServerLevel level, Tier rolledTier) {
        // A Legendary can only jackpot, never be upgraded past Legendary.
        if (level.random.nextDouble() < ModConfig.Server.DON_WIN_CHANCE.get()) {
            return rolledTier == Tier.LEGENDARY ? Don.Result.JACKPOT : Don.Result.WON;
        }
        return Don.Result.LOST;
    }

    /**
     * Assigns the spots, in order, to the tier's grow stages (two spots per stage for a jackpot),
     * each stamped with its grow tick and host block.
     *
     * <p>Pop profiles: Common, Uncommon and Epic pop every ore; Rare pops only the middle slot;
     * Legendary pops nothing.
     */
    private static List<GrowingOre> buildSchedule(ServerLevel level, Tier tier, boolean jackpot,
                                                  long revealTick, List<BlockPos> spots) {
        List<Integer> growTicks = growTicks(tier);
        int perTick = jackpot ? 2 : 1;
        // The schedule is capped by both stage count and spots found; spots beyond the stages are
        // ignored, and missing spots leave later stages empty.
        int fullCount = growTicks.size() * perTick;
        List<GrowingOre> ores = new ArrayList<>(Math.min(spots.size(), fullCount));

        int slot = 0;
        for (int spotIndex = 0; slot < fullCount && spotIndex < spots.size(); spotIndex++, slot++) {
            // For a jackpot two consecutive slots share one stage's grow tick; slot 5 uses stage
            // 2.
            int growOffset = growTicks.get(slot / perTick);
            BlockPos spot = spots.get(spotIndex);
            Block host = level.getBlockState(spot).getBlock();
            boolean pop = shouldPop(tier, slot, fullCount);
            ores.add(new GrowingOre(spot.immutable(), revealTick + growOffset,
                    BuiltInRegistries.BLOCK.getKey(host), pop));
        }
        return ores;
    }

    private static boolean shouldPop(Tier tier, int slot, int fullCount) {
        return switch (tier) {
            case COMMON, UNCOMMON, EPIC -> true;
            // The middle slot of the full schedule; e.g. 5 slots pops slot 2, 4 slots pops slot 1.
            // It is based on full count, so it may not be reached when spots fall short.
            case RARE -> slot == (fullCount - 1) / 2;
            case LEGENDARY -> false;
        };
    }

    /**
     * The ore a converted host grows into: the variant from the mined ore's "ore_variants" data
     * map entry when host matching is on, else the mined ore itself.
     */
    private static Block oreForHost(ServerLevel level, Block host, Block minedBlock) {
        if (!ModConfig.Server.MATCH_HOST_VARIANT.get()) return minedBlock;
        ModDataMaps.OreVariants data = minedBlock.builtInRegistryHolder()
                .getData(ModDataMaps.ORE_VARIANTS);
        // Without a data map entry the mined ore is used unchanged.
        return data == null ? minedBlock : data.variantFor(host, minedBlock);
    }

    /**
     * Arms one tick task per scheduled ore. A task does nothing if its chunk is no longer loaded,
     * the spot is no longer a host block, or the placement is vetoed.
     */
    private static void scheduleGrowth(ServerLevel level, ServerPlayer player,
                                       List<BlockPos> spots, List<GrowingOre> ores, Block minedBlock) {
        Set<BlockPos> spotSet = new HashSet<>(spots);
        for (GrowingOre ore : ores) {
            // Only ores whose position is among the found spots are armed, and a duplicated
            // position is armed once.
            if (!spotSet.remove(ore.pos())) continue; // each spot grows at most once
            GrowthScheduler.schedule(level, ore.gameTick(), () -> {
                // Each check runs at fire time, since the world may have changed since scheduling.
                if (!level.isLoaded(ore.pos())) return;
                BlockState current = level.getBlockState(ore.pos());
                if (!current.is(ModTags.HOST_BLOCKS)) return;
                // A synthetic place event lets protection handlers cancel growth as if the player
                // had placed it.
                if (placeVetoed(level, player, ore.pos(), current)) return;
                BlockState oreState = oreForHost(level, current.getBlock(), minedBlock).defaultBlockState();
                level.setBlock(ore.pos(), oreState, 3);
                // Grown ores are tracked like placed ones, so mining them never rolls a new hit.
                ModAttachments.track(level.getChunkAt(ore.pos()), ore.pos());
            });
        }
    }

    private static boolean placeVetoed(ServerLevel level, ServerPlayer player,
                                       BlockPos pos, BlockState placedAgainst) {
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(
                BlockSnapshot.create(level.dimension(), level, pos), placedAgainst, player);
        return NeoForge.EVENT_BUS.post(event).isCanceled();
    }

    private static LuckyHitPayload minerPayload(ServerPlayer player, BlockPos minedPos,
                                                BlockState minedState, Tier tier, Don.Result don,
                                                int streakAfter, long hitTick, long revealTick,
                                                long soundStartTick, List<GrowingOre> ores) {
        return new LuckyHitPayload(minedPos.immutable(), tier.index, don.ordinal(), streakAfter,
                ModConfig.Server.STREAK_WINDOW_TICKS.get(),
                BuiltInRegistries.BLOCK.getKey(minedState.getBlock()), hitTick,
                revealTick, soundStartTick, ores);
    }

    private static void sendNearby(ServerLevel level, ServerPlayer miner, BlockPos minedPos,
                                   Tier tier, ResourceLocation oreKey, long hitTick,
                                   long revealTick, long soundStartTick, List<GrowingOre> ores) {
        LuckyHitNearbyPayload payload = new LuckyHitNearbyPayload(
                minedPos.immutable(), tier.index, oreKey,
                hitTick, revealTick, soundStartTick, ores);
        for (ServerPlayer other : level.players()) {
            if (other == miner) continue;
            // Squared distance avoids a root; 32 blocks means a squared limit of 1024.
            if (other.blockPosition().distSqr(minedPos) <= NEARBY_RANGE * NEARBY_RANGE) {
                ModNetwork.sendToPlayer(other, payload);
            }
        }
    }

    /**
     * Applies the lucky rush for the tier. An existing rush of equal or higher amplifier keeps its
     * amplifier and the longer of the two durations; a weaker one is replaced.
     */
    public static void applyRush(ServerPlayer player, Tier tier) {
        Holder.Reference<MobEffect> holder = player.level().registryAccess()
                .registryOrThrow(Registries.MOB_EFFECT)
                .getHolderOrThrow(ResourceKey.create(Registries.MOB_EFFECT,
                        ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "lucky_rush")));
        int amplifier = tier.index;
        // Configured in seconds; × 20 converts to ticks. The tier index must exist in the list;
        // unlike the other lists it is not clamped.
        int duration = ModConfig.Server.RUSH_DURATION.get().get(tier.index) * 20;

        MobEffectInstance existing = player.getEffect(holder);
        // A weaker existing rush is simply overwritten by the new amplifier and duration.
        if (existing != null && existing.getAmplifier() >= amplifier) {
            duration = Math.max(duration, existing.getDuration());
            amplifier = existing.getAmplifier();
        }

        player.addEffect(new MobEffectInstance(holder, duration, amplifier));
    }

    /**
     * Where the anticipation sound begins: at the hit for a plain Legendary, at the reveal for
     * other plain hits and won flips, and never (-1) for a lost flip.
     */
    private static long soundStartTick(Don.Result don, Tier tier, long now, long revealTick) {
        return switch (don) {
            case NONE -> tier == Tier.LEGENDARY ? now : revealTick;
            case LOST -> -1;
            case WON, JACKPOT -> revealTick;
        };
    }

    private static int oresPerTier(Tier tier) {
        List<? extends Integer> counts = ModConfig.Server.ORES_PER_TIER.get();
        // Indices past the list end reuse the last entry.
        return counts.get(Math.min(tier.index, counts.size() - 1));
    }

    private static int revealDelay(Tier tier) {
        List<? extends Integer> delays = ModConfig.Server.REVEAL_DELAY.get();
        return delays.get(Math.min(tier.index, delays.size() - 1));
    }

    private static List<Integer> growTicks(Tier tier) {
        List<? extends Integer> ticks = switch (tier) {
            case COMMON -> ModConfig.Server.GROW_TICKS_COMMON.get();
            case UNCOMMON -> ModConfig.Server.GROW_TICKS_UNCOMMON.get();
            case RARE -> ModConfig.Server.GROW_TICKS_RARE.get();
            case EPIC -> ModConfig.Server.GROW_TICKS_EPIC.get();
            case LEGENDARY -> ModConfig.Server.GROW_TICKS_LEGENDARY.get();
        };
        return ticks.stream().map(Integer::intValue).toList();
    }
}
