/*
 * Tests the Miner's Moon: a full-moon night starts one moon that boosts lucky odds, shows a boss
 * bar and ends after its duration, at morning or when players sleep, and it survives a restart.
 * The veinbloom admin commands report and set pity and start and stop the moon, and are refused
 * below permission two. Each session starts with a moon chance of 1.0, so a test controls a rise
 * through the day time and the players present.
 */
package com.lanvelor.veinbloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.veinbloom.lucky.MinersMoon;
import com.lanvelor.veinbloom.lucky.PitySystem;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MinersMoonTest {
    /**
     * The field is not final because the restart test replaces the session, and stop must end the
     * new one.
     */
    private Session s = Session.start("[minersmoon]\nchance = 1.0\n");

    @AfterEach
    void stop() { s.stop(); }

    private MinersMoon moon() { return MinersMoon.get(s.level); }

    /**
     * Gives an empty string when the player has no chat yet.
     */
    private static String lastChat(ServerPlayer player) {
        List<Component> chat = player.connection.chat;
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1).getString();
    }

    /**
     * The output is cleared first so only this command's replies are returned.
     */
    private List<String> run(CommandSourceStack source, String command) {
        source.output.clear();
        s.server.getCommands().performPrefixedCommand(source, command);
        return source.output.stream().map(Component::getString).toList();
    }

    @Test
    void aFullMoonNightStartsOneMoonThatBoostsTheOddsShowsABarAndEndsWithItsDuration() {
        s.rock();
        ServerPlayer steve = s.join("Steve", 0.5, false);
        ModConfig.Server.MOON_DURATION.set(List.of(100, 100, 100, 100, 100));
        // Day 0 is a full moon; the first tick after this time leaves the moon inactive and the
        // second starts it.
        s.level.setDayTime(12540);
        s.tick(1);
        assertFalse(moon().isActive());
        s.tick(1);
        assertTrue(moon().isActive());
        assertTrue(lastChat(steve).matches("A [A-Z]+ Miner's Moon rises! Lucky mining odds x[0-9.]+ for 1 minutes\\."), lastChat(steve));
        ServerBossEvent bar = steve.connection.bossEvents.get(0);
        assertEquals(moon().tier().displayName() + " Miner's Moon", bar.getName().getString());
        s.tick(50);
        // 50 of the 100 ticks have passed, so the bar stands at half.
        assertEquals(0.5f, bar.getProgress(), 0.02f);

        // Base 0.5 times the moon multiplier 2.0 gives 1.0 under a 1.0 cap, and the rare-and-up
        // multiplier of 1e6 outweighs the common weight of 1000, so every mine hits rare.
        ModConfig.Server.BASE_LUCKY_CHANCE.set(0.5);
        ModConfig.Server.MOON_LUCKY_MULT.set(List.of(2.0, 2.0, 2.0, 2.0, 2.0));
        ModConfig.Server.MOON_MAX_LUCKY_CHANCE.set(1.0);
        ModConfig.Server.TIER_WEIGHTS.set(List.of(1000, 0, 1, 0, 0));
        ModConfig.Server.MOON_RAREPLUS_MULT.set(List.of(1e6, 1e6, 1e6, 1e6, 1e6));
        for (int i = 0; i < 10; i++) assertEquals(Tier.RARE.index, s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE).tierIndex());
        // A moon cap of 0 overrides the boosted chance, so no mine hits.
        ModConfig.Server.MOON_MAX_LUCKY_CHANCE.set(0.0);
        for (int i = 0; i < 10; i++) assertEquals(null, s.mine(steve, BlockPos.ZERO, Blocks.COAL_ORE));

        s.tick(50);
        assertFalse(moon().isActive());
        assertEquals("The Miner's Moon fades.", lastChat(steve));
        assertTrue(steve.connection.bossEvents.isEmpty());
        // Another 200 ticks of the same night start no second moon.
        s.tick(200);
        assertFalse(moon().isActive());
    }

    @Test
    void noMoonOnOtherPhasesWithNobodyInTheOverworldOrAtChanceZero() {
        s.level.setDayTime(12540);
        s.tick(5);
        assertFalse(moon().isActive());
        s.join("Steve", 0.5, false);
        // Day 1 has a different moon phase, so no moon rises; day 8 is back at a full moon, but a
        // chance of 0 stops it.
        s.level.setDayTime(24000 + 12540);
        s.tick(5);
        assertFalse(moon().isActive());
        ModConfig.Server.MOON_CHANCE.set(0.0);
        s.level.setDayTime(8 * 24000 + 12540);
        s.tick(5);
        assertFalse(moon().isActive());
    }

    @Test
    void aMoonSurvivesARestartAndEndsInTheMorningOrWhenThePlayersSleep() {
        ServerPlayer steve = s.join("Steve", 0.5, false);
        s.level.setDayTime(12541);
        s.tick(1);
        Tier tier = moon().tier();
        s = s.restart();
        steve = s.place(new ServerPlayer(s.server, s.level, steve.getGameProfile()), 0.5, false);
        assertTrue(moon().isActive());
        assertEquals(tier, moon().tier());
        // Sleeping ends the moon, and the night is skipped to day time 24000.
        steve.startSleeping(BlockPos.ZERO);
        s.tick(1);
        assertFalse(moon().isActive());
        assertEquals("The night passes and the " + tier.displayName() + " Miner's Moon is gone.", lastChat(steve));
        assertEquals(24000, s.level.getDayTime());

        run(s.server.createCommandSourceStack(), "/veinbloom moon start");
        // A moon started by command ends once the day time reaches this late point in the cycle.
        s.level.setDayTime(24000 + 23459);
        s.tick(1);
        assertFalse(moon().isActive());
    }

    @Test
    void adminCommandsReportAndSetPityAndStartAndStopTheMoon() {
        ServerPlayer steve = s.join("Steve", 0.5, false);
        s.server.getPlayerList().op(steve.getGameProfile());
        CommandSourceStack source = steve.createCommandSourceStack();
        assertEquals(List.of("Steve's pity: 0 (soft at 5, hard at 10)"), run(source, "/veinbloom pity Steve"));
        assertEquals(List.of("Steve's pity set to 4"), run(source, "/veinbloom pity Steve set 4"));
        assertEquals(4, PitySystem.get(steve));
        // The player name is matched without regard to case.
        assertEquals(List.of("Steve's pity: 4 (soft at 5, hard at 10)"), run(source, "/veinbloom pity steve get"));
        // Each start sets a tier even while a moon is active: a known name picks that tier, and an
        // empty or unknown name gives UNCOMMON.
        for (String[] start : new String[][] {{"epic", "EPIC"}, {"", "UNCOMMON"}, {"bogus", "UNCOMMON"}}) {
            run(source, ("/veinbloom moon start " + start[0]).trim());
            assertTrue(moon().isActive());
            assertEquals(start[1], moon().tier().name());
        }
        run(source, "/veinbloom moon stop");
        assertFalse(moon().isActive());
    }

    @Test
    void commandsAreRefusedBelowPermissionTwoForANegativeCountOrAnUnknownPlayer() {
        ServerPlayer steve = s.join("Steve", 0.5, false);
        // Without op the command cannot be used at all, so it is reported as unknown.
        assertEquals(List.of("Unknown or incomplete command"), run(steve.createCommandSourceStack(), "/veinbloom pity Steve set 3"));
        CommandSourceStack console = s.server.createCommandSourceStack();
        // The console may run the command, but a negative count is rejected with an error naming
        // -1, and pity stays 0.
        assertTrue(run(console, "/veinbloom pity Steve set -1").get(0).contains("-1"));
        assertEquals(List.of("No player was found"), run(console, "/veinbloom pity Nobody"));
        assertEquals(0, PitySystem.get(steve));
    }
}
