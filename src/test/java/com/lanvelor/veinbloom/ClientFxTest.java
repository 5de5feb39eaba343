/*
 * Drives a server and a client in one session and checks what a lucky hit shows on the client. It
 * covers the tick on which each ore's particles, glow, label, flash and sounds appear, how client
 * settings scale or switch these off, what the HUD and the glow boxes draw, and that logging out
 * empties ClientFxState. Most tests mine through hit, advance ticks with s.tick and read back the
 * recorded particles, sounds, frames and buffers. ClientFxState and the sound log persist through
 * a test, so some steps clear them before asserting again.
 */
package com.lanvelor.veinbloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.veinbloom.client.ClientFxState;
import com.lanvelor.veinbloom.network.LuckyHitPayload;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * JUnit makes a new instance for every test, so each test gets a fresh session with rock and one
 * joined player, and stop ends it afterwards.
 */
class ClientFxTest {
    private final Session s = Session.start(Session.LUCKY);
    private final ServerPlayer steve;

    ClientFxTest() {
        s.rock();
        steve = s.join("Steve", 0.5, true);
    }

    @AfterEach
    void stop() { s.stop(); }

    /**
     * A weight list with a single 1 forces that tier: index 2 gives RARE and index 4 gives
     * LEGENDARY, as the label assertions show.
     */
    private LuckyHitPayload hit(List<Integer> weights, BlockPos pos) {
        ModConfig.Server.TIER_WEIGHTS.set(weights);
        return s.mine(steve, pos, Blocks.COAL_ORE);
    }

    private static List<SoundInstance> played(String id) {
        return Session.MC.getSoundManager().played.stream().filter(p -> p.getLocation().toString().equals(id)).toList();
    }

    /** The tier sounds, which play from the block; pops play from the player. */
    private static List<SoundInstance> tierSounds(String id) {
        return played(id).stream().filter(p -> p.getSource() == SoundSource.BLOCKS).toList();
    }

    private static long particles(Object type) {
        return Session.MC.level.particles.stream().filter(p -> p.options().getType() == type).count();
    }

    /**
     * Renders one frame and returns the GuiGraphics it recorded, so HUD fills and strings can be
     * inspected; the glow test also reads the debug box buffer after calling it.
     */
    private GuiGraphics frame() {
        Session.MC.gameRenderer.render(DeltaTracker.ONE, true);
        return Session.MC.gameRenderer.lastFrame;
    }

    @Test
    void aHitRevealsAndThenSpawnsItsOresOnTheClientTicksTheyAreDue() {
        hit(List.of(0, 0, 1, 0, 0), BlockPos.ZERO);
        // Nothing shows while the payload waits; the effects start only on the first client tick.
        assertTrue(Session.MC.level.particles.isEmpty());
        s.tick(1);
        assertEquals(28 + 8, particles(ParticleTypes.END_ROD));
        assertEquals(4, particles(ParticleTypes.BLOCK));
        assertEquals(List.of("RARE"), ClientFxState.LABELS.stream().map(l -> l.text().getString()).toList());
        // The peak is a percent of full opacity; with FLASH_INTENSITY at 50 another test expects
        // half of it, 11.
        assertEquals(22, ClientFxState.flash.peakPercent());
        assertEquals(1, ClientFxState.GLOWS.size());
        s.tick(1);
        assertEquals(1.0f, played("veinbloom:hit.rare").get(0).getVolume());
        // Five more ticks bring the total to 7, past the second ore's scheduled tick of 6, adding
        // its glow and its tier sound.
        s.tick(5);
        assertEquals(2, ClientFxState.GLOWS.size());
        assertEquals(2, played("veinbloom:hit.rare").size());
        assertEquals(1, ClientFxState.streakPipLevel);
        // Once the streak window runs out, the loss sound plays at 0.4 and the pip level falls
        // back to 0.
        s.tick(ModConfig.Server.STREAK_WINDOW_TICKS.get());
        assertEquals(0.4f, played("veinbloom:don_lose").get(0).getVolume());
        assertEquals(0, ClientFxState.streakPipLevel);
    }

    @Test
    void aLegendaryShowsItsOreNameAndTwoTierSoundsCloseTogetherMix() {
        hit(List.of(0, 0, 0, 0, 1), BlockPos.ZERO);
        s.tick(11);
        // A legendary adds a second, big label carrying the ore's translation key.
        assertEquals(List.of("LEGENDARY", "block.minecraft.coal_ore"), ClientFxState.LABELS.stream().map(l -> l.text().getString()).toList());
        assertTrue(ClientFxState.LABELS.get(0).big());
        assertEquals(1, particles(ParticleTypes.EXPLOSION));
        assertEquals(1, played("veinbloom:hit.legendary").size());
        // A rare hit while the legendary sound is playing stops that sound, as the stopped list
        // shows, so the two do not overlap.
        hit(List.of(0, 0, 1, 0, 0), new BlockPos(-3, 0, -3));
        s.tick(2);
        assertEquals(List.of(ModSounds.HIT_LEGENDARY.get().getLocation()), Session.MC.getSoundManager().stopped);
        assertEquals(2, played("veinbloom:hit.rare").size());
    }

    @Test
    void aWonFlipSoundsWithItsRevealAndALostFlipShowsOnlyItsLossEffects() {
        // A pickaxe named double or nothing turns the hit into a flip; with DON_WIN_CHANCE at 1.0
        // the flip wins and the rare hit is heard as epic.
        ItemStack don = new ItemStack(Items.DIAMOND_PICKAXE);
        don.set(DataComponents.CUSTOM_NAME, Component.literal("double or nothing"));
        steve.setItemInHand(InteractionHand.MAIN_HAND, don);
        ModConfig.Server.DON_WIN_CHANCE.set(1.0);
        hit(List.of(0, 0, 1, 0, 0), BlockPos.ZERO);
        // The flip's own sound and dust appear at once, before any tick, while the epic tier sound
        // waits for the reveal between ticks 12 and 14.
        assertEquals(1, played("minecraft:block.vault.activate").size());
        assertEquals(16, particles(ParticleTypes.DUST));
        s.tick(12);
        assertTrue(tierSounds("veinbloom:hit.epic").isEmpty());
        s.tick(2);
        assertFalse(tierSounds("veinbloom:hit.epic").isEmpty());

        ModConfig.Server.DON_WIN_CHANCE.set(0.0);
        // The sound log and labels are cleared so the lost flip's checks see only its own effects.
        Session.MC.getSoundManager().played.clear();
        ClientFxState.LABELS.clear();
        hit(List.of(0, 0, 1, 0, 0), new BlockPos(-3, 0, -3));
        s.tick(30);
        // A lost flip plays no tier sound, only the loss sound at 0.6, with smoke and a greyed
        // label.
        assertTrue(played("veinbloom:hit.rare").isEmpty());
        assertEquals(0.6f, played("veinbloom:don_lose").get(0).getVolume());
        assertEquals(10, particles(ParticleTypes.SMOKE));
        assertTrue(ClientFxState.LABELS.get(0).greyed());
    }

    @Test
    void aNearbyRareOrBetterHitSoundsQuieterAtItsReveal() {
        // The second player mines, so the local client sees only a nearby hit: its sound plays
        // quieter at 0.4 and it gets no label or flash.
        ServerPlayer alex = s.join("Alex", 5.5, false);
        ModConfig.Server.TIER_WEIGHTS.set(List.of(0, 0, 0, 0, 1));
        s.mine(alex, BlockPos.ZERO, Blocks.COAL_ORE);
        s.tick(12);
        assertEquals(0.4f, played("veinbloom:hit.legendary").get(0).getVolume(), 1e-6);
        assertTrue(ClientFxState.LABELS.isEmpty());
        assertNull(ClientFxState.flash);
    }

    @Test
    void eachClientSettingTurnsOffOrScalesWhatItNames() {
        ModConfig.Client.SOUND_VOLUME.set(50.0);
        ModConfig.Client.FLASH_INTENSITY.set(50.0);
        ModConfig.Client.REDUCED_EFFECTS.set(true);
        hit(List.of(0, 0, 1, 0, 0), BlockPos.ZERO);
        // Reduced effects drop the flash and shorten the glow to 6 ticks, half the 12-tick span
        // used in the glow test.
        s.tick(2);
        assertEquals(0.5f, played("veinbloom:hit.rare").get(0).getVolume());
        assertNull(ClientFxState.flash);
        assertEquals(6, ClientFxState.GLOWS.get(0).endTick() - ClientFxState.GLOWS.get(0).startTick());
        ModConfig.Client.REDUCED_EFFECTS.set(false);
        hit(List.of(0, 0, 1, 0, 0), new BlockPos(-3, 0, -3));
        s.tick(1);
        // FLASH_INTENSITY at 50 halves the rare peak of 22 to 11.
        assertEquals(11, ClientFxState.flash.peakPercent());

        ModConfig.Client.LABELS_ENABLED.set(false);
        ModConfig.Client.FLASH_ENABLED.set(false);
        ModConfig.Client.SOUNDS_ENABLED.set(false);
        // clearAll empties the queued state so leftovers from the earlier hits cannot satisfy the
        // checks below.
        ClientFxState.clearAll();
        Session.MC.getSoundManager().played.clear();
        hit(List.of(0, 0, 1, 0, 0), new BlockPos(3, 0, 3));
        s.tick(20);
        assertTrue(ClientFxState.LABELS.isEmpty() && ClientFxState.flash == null && Session.MC.getSoundManager().played.isEmpty());
        // With only labels, flash and sounds off, glows or particles must still appear.
        assertFalse(ClientFxState.GLOWS.isEmpty() && Session.MC.level.particles.isEmpty());

        ModConfig.Client.EFFECTS_ENABLED.set(false);
        ModConfig.Client.LABELS_ENABLED.set(true);
        ModConfig.Client.FLASH_ENABLED.set(true);
        ModConfig.Client.SOUNDS_ENABLED.set(true);
        ClientFxState.clearAll();
        hit(List.of(0, 0, 1, 0, 0), new BlockPos(-3, 0, 3));
        s.tick(20);
        // EFFECTS_ENABLED off suppresses labels, flash, glows and the block-sourced tier sound
        // even though the single toggles are back on.
        assertTrue(ClientFxState.LABELS.isEmpty() && ClientFxState.flash == null && ClientFxState.GLOWS.isEmpty());
        assertTrue(tierSounds("veinbloom:hit.rare").isEmpty());
    }

    @Test
    void theHudFlashFadesInTheTierColourThePipShowsFromLevelTwoAndLabelsStack() throws InterruptedException {
        ModConfig.Client.STREAK_PIP_ENABLED.set(true);
        hit(List.of(0, 0, 1, 0, 0), BlockPos.ZERO);
        s.tick(1);
        GuiGraphics gui = frame();
        GuiGraphics.Fill fill = gui.fills.get(0);
        assertEquals(List.of(0, 0, 320, 240, Tier.RARE.color().getRGB() & 0xFFFFFF), List.of(fill.minX(), fill.minY(), fill.maxX(), fill.maxY(), fill.color() & 0xFFFFFF));
        // The alpha byte must be above 0 and at most 22 percent of 255, which with integer
        // division is 22 * 255 / 100 = 56.
        assertTrue((fill.color() >>> 24) > 0 && (fill.color() >>> 24) <= 22 * 255 / 100);
        // After one hit the streak level is 1, so no pip text starting with x is drawn yet.
        assertTrue(gui.strings.stream().noneMatch(t -> t.text().startsWith("x")));

        hit(List.of(0, 0, 1, 0, 0), new BlockPos(-3, 0, -3));
        s.tick(1);
        // The flash fades on wall-clock time, so the test sleeps past the rare flash length plus
        // 50 ms before rendering.
        Thread.sleep((long) (Tier.RARE.flashSeconds() * 1000) + 50);
        gui = frame();
        assertTrue(gui.fills.isEmpty());
        assertNull(ClientFxState.flash);
        // With two hits the pip shows x2 and the two labels stack; the newer label at index 2 is
        // more opaque than the older one.
        assertEquals(List.of("x2", "RARE", "RARE"), gui.strings.stream().map(GuiGraphics.Text::text).toList());
        assertEquals(List.of(60f, 50f, 72f), gui.strings.stream().map(GuiGraphics.Text::y).toList());
        int fresh = gui.strings.get(2).color() >>> 24;
        assertTrue(gui.strings.get(1).color() >>> 24 < fresh);
    }

    @Test
    void glowBoxesAreDrawnInTheTierColourWithFallingAlphaAndLoggingOutClearsEverything() {
        hit(List.of(0, 0, 1, 0, 0), BlockPos.ZERO);
        s.tick(4);
        frame();
        // Each recorded vertex is a float array; indexes 0, 5 and 6 are compared as x, blue and
        // alpha.
        List<float[]> box = Session.MC.renderBuffers().bufferSource().getBuffer(RenderType.debugFilledBox()).vertices;
        ClientFxState.GlowBox glow = ClientFxState.GLOWS.get(0);
        double camX = Session.MC.gameRenderer.getMainCamera().getPosition().x;
        assertEquals(2, box.size());
        // The renderer translates the pose by minus the camera position, so a world x becomes pos
        // x minus camera x.
        assertEquals(glow.pos().getX() - camX, box.get(0)[0], 0.01);
        assertEquals(glow.color().getBlue() / 255f, box.get(0)[5], 1e-6);
        // Traced through onRenderLevel: for a glow 3 ticks into a 12-tick span, left = 1 - 3/12 =
        // 0.75, and a glow alpha of 0.32 gives a vertex alpha of 0.24.
        assertEquals(0.32f * (1 - 3f / 12), box.get(0)[6], 1e-6);
        s.tick(16);
        frame();
        assertEquals(2, Session.MC.renderBuffers().bufferSource().getBuffer(RenderType.debugFilledBox()).vertices.size());
        s.tick(10);
        frame();
        // Once every glow's left reaches 0 its alpha is 0, the renderer skips it, and no vertices
        // are drawn.
        assertTrue(Session.MC.renderBuffers().bufferSource().getBuffer(RenderType.debugFilledBox()).vertices.isEmpty());

        hit(List.of(0, 0, 0, 0, 1), new BlockPos(-3, 0, -3));
        s.tick(12);
        assertFalse(ClientFxState.LABELS.isEmpty() || ClientFxState.GLOWS.isEmpty());
        // Disconnecting fires the logging-out event, whose handler clears labels, glows and the
        // flash.
        Session.MC.disconnect();
        assertTrue(ClientFxState.LABELS.isEmpty() && ClientFxState.GLOWS.isEmpty() && ClientFxState.flash == null);
        s.server.getPlayerList().remove(steve);
        // After rejoining, 20 ticks produce no particles, so ores queued before logout are not
        // replayed into the new level.
        s.place(steve, 0.5, true);
        ClientLevel level = Session.MC.level;
        s.tick(20);
        assertTrue(level.particles.isEmpty());
    }
}
