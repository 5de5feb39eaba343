/*
 * Exercises the server side of a lucky hit: which mines may roll, how the vein's ores are
 * scheduled and placed into nearby rock over later ticks, and what stops a growth step. It also
 * covers how placed and grown ores stay tracked across a restart, how ore variants follow the host
 * rock through the ore_variants data map, and which players are told. Most tests build rock with
 * s.rock, join a player and call s.mine, whose LuckyHitPayload is null when no hit happened.
 * Config values are changed inside a test to force a tier or open a rule.
 */
package com.lanvelor.veinbloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.veinbloom.lucky.PitySystem;
import com.lanvelor.veinbloom.lucky.StreakSystem;
import com.google.gson.JsonParser;
import com.lanvelor.veinbloom.network.GrowingOre;
import com.lanvelor.veinbloom.network.LuckyHitNearbyPayload;
import com.lanvelor.veinbloom.network.LuckyHitPayload;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * vetoPlacing is static because the place-event listener is registered once for the class; stop
 * resets it so one test's veto cannot cancel placements in the next.
 */
class LuckyHitTest {
    private static boolean vetoPlacing;

    static {
        // The flag is read on each event, so a test can switch the veto on midway.
        NeoForge.EVENT_BUS.addListener((BlockEvent.EntityPlaceEvent e) -> e.setCanceled(vetoPlacing));
    }

    private final Session s = Session.start(Session.LUCKY);

    @AfterEach
    void stop() {
        vetoPlacing = false;
        s.stop();
    }

    @Test
    void aHitGrowsOresIntoExposedRockAtTheScheduledTicksAndTellsTheMiner() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 1, 0, 0));
        LuckyHitPayload hit = s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE);

        assertEquals(Tier.RARE.index, hit.tierIndex());
        // Ore ticks are offsets from the hit: the first ore is due at 0, then at 6 and 12.
        assertEquals(List.of(0L, 6L, 12L), hit.ores().stream().map(GrowingOre::gameTick).toList());
        for (int t = 1; t <= 12; t++) {
            s.tick(1);
            for (GrowingOre ore : hit.ores()) {
                String block = BuiltInRegistries.BLOCK.getKey(s.level.getBlockState(ore.pos()).getBlock()).getPath();
                // After t ticks an ore shows as coal ore exactly when its offset is at most t; at
                // t = 6 the first two have grown and the third has not.
                assertEquals(ore.gameTick() <= t, block.endsWith("coal_ore"), ore + " at tick " + t);
            }
        }
        // The miner's lucky rush amplifier equals the hit's tier index.
        assertEquals(Tier.RARE.index, Session.rush(steve).getAmplifier());
    }

    @Test
    void creativeSpectatorFakePlayersOtherDimensionsOtherBlocksWrongToolsAndSilkTouchNeverRoll() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR)) {
            steve.gameMode.changeGameModeForPlayer(mode);
            s.level.setBlockAndUpdate(BlockPos.ZERO, Blocks.COAL_ORE.defaultBlockState());
            // Creative and spectator are checked by posting the drops event directly; no packet
            // may reach the player in either mode.
            NeoForge.EVENT_BUS.post(new BlockDropsEvent(s.level, BlockPos.ZERO, Blocks.COAL_ORE.defaultBlockState(), steve, steve.getMainHandItem()));
            assertTrue(steve.connection.received.isEmpty(), mode.name());
        }
        steve.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        // Stone is not an eligible block and a shovel is the wrong tool, so neither mine hits.
        assertNull(s.mine(steve, BlockPos.ZERO, Blocks.STONE));
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SHOVEL));
        assertNull(s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE));

        ItemStack silk = new ItemStack(Items.DIAMOND_PICKAXE);
        silk.enchant(s.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH), 1);
        steve.setItemInHand(InteractionHand.MAIN_HAND, silk);
        // Silk touch blocks the roll until ALLOW_SILK_TOUCH is switched on.
        assertNull(s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE));
        ModConfig.Server.ALLOW_SILK_TOUCH.set(true);
        assertNotNull(s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE));

        // An anonymous ServerPlayer subclass counts as a fake player here, so it rolls only once
        // IGNORE_FAKE_PLAYERS is off.
        ServerPlayer bot = s.place(new ServerPlayer(s.server, s.level, new GameProfile(UUID.randomUUID(), "Bot")) {}, 0.5, false);
        assertNull(s.mine(bot, BlockPos.ZERO, Blocks.COAL_ORE));
        ModConfig.Server.IGNORE_FAKE_PLAYERS.set(false);
        assertNotNull(s.mine(bot, BlockPos.ZERO, Blocks.COAL_ORE));

        ModConfig.Server.ALLOWED_DIMENSIONS.set(List.of("minecraft:overworld"));
        steve.teleportTo(s.server.getLevel(Level.NETHER), 0.5, 1, 0.5, 0, 0);
        // Netherrack beside the ore gives the hit rock to grow into, so the null is put down to
        // the dimension list that now allows only the overworld.
        s.server.getLevel(Level.NETHER).setBlockAndUpdate(new BlockPos(1, 0, 0), Blocks.NETHERRACK.defaultBlockState());
        assertNull(s.mine(steve, BlockPos.ZERO, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("nether_gold_ore"))));
    }

    @Test
    void aZeroChanceNeverHitsAndAHitWithNoRoomIsDroppedWithoutStreakOrPity() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        ModConfig.Server.BASE_LUCKY_CHANCE.set(0.0);
        for (int i = 0; i < 20; i++) assertNull(s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE));
        ModConfig.Server.BASE_LUCKY_CHANCE.set(1.0);
        // At y 40 there is no rock around the ore, so a certain hit has no room and is dropped,
        // leaving pity and the streak level at 0.
        assertNull(s.mine(steve, new BlockPos(0, 40, 0), Blocks.COAL_ORE));
        assertEquals(0, PitySystem.get(steve));
        assertEquals(0, StreakSystem.activeLevel(steve));
    }

    @Test
    void aGrowthTaskDoesNothingWhenItsSpotIsNoLongerRockOrThePlaceIsCancelled() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 1, 0, 0));
        List<GrowingOre> ores = s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE).ores();
        // Turning the second ore's spot to dirt before it is due shows that a growth step skips a
        // spot that is no longer rock.
        s.level.setBlockAndUpdate(ores.get(1).pos(), Blocks.DIRT.defaultBlockState());
        s.tick(1);
        // Vetoing placement after the first ore has grown leaves the third spot as its host block.
        vetoPlacing = true;
        s.tick(12);
        assertEquals("coal_ore", BuiltInRegistries.BLOCK.getKey(s.level.getBlockState(ores.get(0).pos()).getBlock()).getPath());
        assertEquals(Blocks.DIRT, s.level.getBlockState(ores.get(1).pos()).getBlock());
        assertEquals(BuiltInRegistries.BLOCK.get(ores.get(2).hostKey()), s.level.getBlockState(ores.get(2).pos()).getBlock());
    }

    @Test
    void placedAndGrownOresStayTrackedAcrossARestartAndNeverRoll() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        // Placing a coal ore by hand marks it as tracked; the pickaxe is then put back so the
        // following mine can roll.
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COAL_ORE));
        steve.gameMode.useItemOn(steve, s.level, steve.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(2, 1, 2), Direction.UP, new BlockPos(2, 0, 2), false));
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
        BlockPos grown = s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE).ores().get(0).pos();
        s.tick(1);

        // The restart reloads the world, and a new ServerPlayer with the same profile takes the
        // player's place.
        Session r = s.restart();
        ServerPlayer again = r.place(new ServerPlayer(r.server, r.level, steve.getGameProfile()), 0.5, false);
        try {
            assertEquals(Blocks.COAL_ORE, r.level.getBlockState(new BlockPos(2, 1, 2)).getBlock());
            ModConfig.Server.BASE_LUCKY_CHANCE.set(1.0);
            // With the chance forced to 1.0, the hand-placed ore still cannot roll after the
            // restart.
            assertNull(r.mine(again, new BlockPos(2, 1, 2), Blocks.COAL_ORE));
            assertTrue(r.level.getBlockState(grown).is(ModTags.ELIGIBLE));
            // The grown ore is eligible by tag, yet mined as the block it actually is, it is still
            // tracked and gives no hit.
            assertNull(r.mine(again, grown, r.level.getBlockState(grown).getBlock()));
            assertNotNull(r.mine(again, grown, Blocks.COAL_ORE));
        } finally {
            r.stop();
        }
    }

    @Test
    void veinsTakeTheVariantOfTheirHostRockUnlessMatchingIsOff() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 0, 1, 0));
        LuckyHitPayload hit = s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE);
        // An epic vein reaches deepslate; each ore becomes deepslate coal ore on a deepslate host
        // and plain coal ore otherwise.
        s.tick(10);
        assertTrue(hit.ores().stream().anyMatch(o -> o.hostKey().getPath().equals("deepslate")));
        for (GrowingOre ore : hit.ores()) {
            assertEquals(ore.hostKey().getPath().equals("deepslate") ? Blocks.DEEPSLATE_COAL_ORE : Blocks.COAL_ORE,
                    s.level.getBlockState(ore.pos()).getBlock());
        }
        // With matching off, every vein ore copies the mined block, here deepslate coal ore,
        // whatever the host.
        ModConfig.Server.MATCH_HOST_VARIANT.set(false);
        hit = s.mine(steve, new BlockPos(3, 0, 3), Blocks.DEEPSLATE_COAL_ORE);
        s.tick(10);
        for (GrowingOre ore : hit.ores()) assertEquals(Blocks.DEEPSLATE_COAL_ORE, s.level.getBlockState(ore.pos()).getBlock());
    }

    @Test
    void oreVariantEntriesDecodeWithOrWithoutHashOrHostAndAMissingOreIsReported() {
        // Entries with a hashed host, an unhashed host and no host at all all decode.
        ModDataMaps.OreVariants variants = ModDataMaps.OreVariants.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("""
                [{"host": "#minecraft:stone_ore_replaceables", "ore": "minecraft:coal_ore"},
                 {"host": "minecraft:deepslate_ore_replaceables", "ore": "minecraft:deepslate_coal_ore"},
                 {"ore": "minecraft:iron_ore"}]""")).getOrThrow();
        assertEquals(Blocks.COAL_ORE, variants.variantFor(Blocks.STONE, Blocks.DIRT));
        assertEquals(Blocks.DEEPSLATE_COAL_ORE, variants.variantFor(Blocks.DEEPSLATE, Blocks.DIRT));
        // The hostless entry matches netherrack, which neither tag covers, so it yields iron ore;
        // DIRT is the fallback argument and is not returned in these three cases.
        assertEquals(Blocks.IRON_ORE, variants.variantFor(Blocks.NETHERRACK, Blocks.DIRT));
        // Encoding writes the second host back with a leading hash, although it was decoded
        // without one.
        assertEquals("#minecraft:deepslate_ore_replaceables", ModDataMaps.OreVariants.CODEC.encodeStart(JsonOps.INSTANCE, variants)
                .getOrThrow().getAsJsonArray().get(1).getAsJsonObject().get("host").getAsString());
        // An entry with only a host fails to decode, and the error names the missing ore field.
        assertTrue(ModDataMaps.OreVariantEntry.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"host\": \"stone\"}"))
                .error().orElseThrow().message().contains("ore"));
    }

    @Test
    void playersWithin32BlocksSeeTheHitAndPlayersFurtherAwayDoNot() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        ServerPlayer alex = s.join("Alex", 30.5, false);
        ServerPlayer bob = s.join("Bob", 40.5, false);
        LuckyHitPayload hit = s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE);
        // A player 30 blocks away receives the nearby payload with the same ores and tier; one 40
        // blocks away receives nothing.
        LuckyHitNearbyPayload seen = (LuckyHitNearbyPayload) alex.connection.received.get(0);
        assertEquals(hit.ores(), seen.ores());
        assertEquals(hit.tierIndex(), seen.tierIndex());
        assertTrue(bob.connection.received.isEmpty());
    }
}
