/*
 * Checks pity, streaks, the rush effect and double-or-nothing on a fresh integrated-server world.
 * JUnit builds a new instance for each test, and its constructor starts a session with the lucky
 * chance fixed at 1.0, lays the rock and joins one player. @AfterEach stops that session and
 * resets every config value. Each test sets ModConfig values, mines coal ore through Session.mine
 * and reads the LuckyHitPayload sent back.
 */
package com.lanvelor.veinbloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.veinbloom.lucky.Don;
import com.lanvelor.veinbloom.lucky.LuckyRoll;
import com.lanvelor.veinbloom.lucky.PitySystem;
import com.lanvelor.veinbloom.network.GrowingOre;
import com.lanvelor.veinbloom.network.LuckyHitPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RewardsTest {
    private final Session s = Session.start(Session.LUCKY);
    private ServerPlayer steve;

    RewardsTest() {
        s.rock();
        steve = s.join("Steve", 0.5, false);
    }

    @AfterEach
    void stop() { s.stop(); }

    /**
     * Sets pity first so the roll sees exactly that value; Session.mine returns null when nothing
     * was sent, so every call needs a lucky hit.
     */
    private Tier hit(int pity) {
        PitySystem.set(steve, pity);
        return Tier.of(s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE).tierIndex());
    }

    @Test
    void pityRisesBelowTheResetTierResetsAtItAndSurvivesDeathAndRestart() {
        // Only tier index 1 can roll, and two hits from pity 0 leave 2, so this tier adds one per
        // hit.
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 1, 0, 0, 0));
        hit(0);
        hit(PitySystem.get(steve));
        assertEquals(2, PitySystem.get(steve));
        // Only tier index 2 can roll, and its hit drops pity from 2 to 0.
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 1, 0, 0));
        hit(PitySystem.get(steve));
        assertEquals(0, PitySystem.get(steve));

        PitySystem.set(steve, 7);
        steve = s.server.getPlayerList().respawn(steve, false);
        assertEquals(7, PitySystem.get(steve));
        // Reopens the same world with its existing config file; s now counts as stopped, so
        // @AfterEach won't stop that server a second time.
        Session r = s.restart();
        try {
            assertEquals(7, PitySystem.get(r.place(new ServerPlayer(r.server, r.level, steve.getGameProfile()), 0.5, false)));
        } finally {
            r.stop();
        }
    }

    @Test
    void softPityAddsRarePlusWeightAndHardPityGivesRareOrBetter() {
        // With only common weighted, any rare-or-better roll at the soft threshold can come only
        // from soft pity.
        ModConfig.Server.TIER_WEIGHTS.set(List.of(1, 0, 0, 0, 0));
        List<Tier> belowSoft = new ArrayList<>();
        List<Tier> atSoft = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            belowSoft.add(hit(PitySystem.softThreshold() - 1));
            atSoft.add(hit(PitySystem.softThreshold()));
        }
        assertTrue(belowSoft.stream().allMatch(t -> t == Tier.COMMON));
        assertTrue(atSoft.stream().anyMatch(PitySystem::isRareOrBetter));
        ModConfig.Server.TIER_WEIGHTS.set(List.of(1, 1, 1, 1, 1));
        for (int i = 0; i < 10; i++) assertTrue(PitySystem.isRareOrBetter(hit(PitySystem.hardThreshold())));
    }

    @Test
    void hitsWithinTheWindowRaiseTheStreakAndTheChanceUpToTheCapAndAGapRestartsIt() {
        ModConfig.Server.STREAK_MAX_LEVEL.set(3);
        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            levels.add(s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE).streakLevel());
            // A hit exactly STREAK_WINDOW_TICKS after the last one still counts, so levels run 1,
            // 2, 3 and then stay at the cap of 3.
            s.tick(ModConfig.Server.STREAK_WINDOW_TICKS.get());
        }
        assertEquals(List.of(1, 2, 3, 3, 3), levels);
        s.tick(1);
        assertEquals(1, s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE).streakLevel());

        ModConfig.Server.BASE_LUCKY_CHANCE.set(0.5);
        ModConfig.Server.STREAK_BONUS_PER_LEVEL.set(1.0);
        // No ticks pass, so levels run 2, 3, 3… on from the 1 above; a null payload would throw,
        // so every hit must stay lucky at base chance 0.5.
        for (int i = 0; i < 20; i++) assertEquals(i < 2 ? 2 + i : 3, s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE).streakLevel());
    }

    @Test
    void luckyRushRaisesBreakSpeedByTheTierAmountForItsDurationAndAStrongerRushStays() {
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 0, 1, 0));
        s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE);
        assertEquals(1.6, steve.getAttributeValue(Attributes.BLOCK_BREAK_SPEED), 1e-9);
        // The rush holds break speed at 1.6 through 159 ticks and ends on the 160th, putting it
        // back to 1.0.
        s.tick(159);
        assertEquals(1.6, steve.getAttributeValue(Attributes.BLOCK_BREAK_SPEED), 1e-9);
        s.tick(1);
        assertEquals(1.0, steve.getAttributeValue(Attributes.BLOCK_BREAK_SPEED), 1e-9);

        LuckyRoll.applyRush(steve, Tier.EPIC);
        s.tick(150);
        // A weaker rush leaves the stronger one's amplifier and its remaining 40 ticks as they
        // were.
        LuckyRoll.applyRush(steve, Tier.COMMON);
        assertEquals(Tier.EPIC.index, Session.rush(steve).getAmplifier());
        assertEquals(40, Session.rush(steve).getDuration());
        LuckyRoll.applyRush(steve, Tier.LEGENDARY);
        assertEquals(2.0, steve.getAttributeValue(Attributes.BLOCK_BREAK_SPEED), 1e-9);
    }

    @Test
    void doubleOrNothingWinsOneTierUpOrAJackpotAndALossGrowsNothingButCounts() {
        ItemStack don = new ItemStack(Items.DIAMOND_PICKAXE);
        // Only this name differs from the Session pickaxe, so the WON result depends on it being
        // matched in this mixed form.
        don.set(DataComponents.CUSTOM_NAME, Component.literal("My Double-or_NOTHING  Pick"));
        steve.setItemInHand(InteractionHand.MAIN_HAND, don);
        ModConfig.Server.DON_WIN_CHANCE.set(1.0);
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 1, 0, 0));
        // A certain win on tier index 2 reports EPIC, grows 5 ores and reveals SPIN_TICKS after
        // the hit.
        LuckyHitPayload won = s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE);
        assertEquals(List.of(Tier.EPIC.index, Don.Result.WON.ordinal(), 5, (long) Don.SPIN_TICKS),
                List.of(won.tierIndex(), won.donResult(), won.ores().size(), won.revealTick() - won.hitTick()));

        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 0, 0, 1));
        List<GrowingOre> jackpot = s.mine(steve, new BlockPos(-2, 0, -2), Blocks.COAL_ORE).ores();
        assertEquals(16, jackpot.size());
        // The 16 ores come in consecutive pairs that share a game tick.
        for (int i = 0; i < 16; i += 2) assertEquals(jackpot.get(i).gameTick(), jackpot.get(i + 1).gameTick());

        ModConfig.Server.DON_WIN_CHANCE.set(0.0);
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 1, 0, 0));
        PitySystem.set(steve, 3);
        s.tick(40);
        // A loss on tier index 2 grows no ores and gives sound tick -1, yet it counts as the third
        // streak hit and raises pity from 3 to 4.
        LuckyHitPayload lost = s.mine(steve, new BlockPos(2, 0, 2), Blocks.COAL_ORE);
        assertEquals(List.of(Don.Result.LOST.ordinal(), 0, -1L, 3, 4),
                List.of(lost.donResult(), lost.ores().size(), lost.soundStartTick(), lost.streakLevel(), PitySystem.get(steve)));
    }
}
