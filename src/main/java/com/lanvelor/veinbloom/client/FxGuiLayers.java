/*
 * Draws the effect state that ClientFxState keeps, namely a full-screen flash, the streak pip and
 * the floating labels, each as a GUI layer registered above all others. The layers only read that
 * state, except that renderFlash clears a flash once it has expired. The flash fades by wall-clock
 * time, while the labels fade by game ticks.
 */
package com.lanvelor.veinbloom.client;

import com.lanvelor.veinbloom.ModConfig;
import com.lanvelor.veinbloom.Veinbloom;

import java.awt.Color;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/** Registers the GUI layers for the screen flash, the streak pip and the floating labels. */
public final class FxGuiLayers {
    private FxGuiLayers() {}

    public static void register(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "flash"), FxGuiLayers::renderFlash);
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "streak_pip"), FxGuiLayers::renderStreakPip);
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "labels"), FxGuiLayers::renderLabels);
    }

    /** Full-screen flash in the tier's colour, fading out over wall-clock time. */
    private static void renderFlash(GuiGraphics gui, DeltaTracker delta) {
        ClientFxState.Flash flash = ClientFxState.flash;
        if (flash == null) return;

        // An age below zero, meaning a start time later than now, or an age past the duration
        // clears the flash.
        long ageMs = System.currentTimeMillis() - ClientFxState.flashStartWallMs;
        float durationMs = flash.seconds() * 1000f;
        if (ageMs < 0 || ageMs >= durationMs) {
            ClientFxState.flash = null;
            return;
        }

        float t = ageMs / durationMs;
        // Alpha falls linearly from the peak percent to 0: with a peak of 30, halfway through
        // gives 0.15, or 38 out of 255.
        float alpha = (1f - t) * flash.peakPercent() / 100f;
        int a = (int) (alpha * 255);
        // The tier colour's own alpha is dropped and replaced by the computed one.
        int argb = (a << 24) | (flash.color().getRGB() & 0x00FFFFFF);
        gui.fill(0, 0, gui.guiWidth(), gui.guiHeight(), argb);
    }

    /** Streak pip ("x2" and up) above the screen centre while the streak window is active. */
    private static void renderStreakPip(GuiGraphics gui, DeltaTracker delta) {
        if (!ModConfig.Client.STREAK_PIP_ENABLED.get()) return;
        if (ClientFxState.streakPipExpiry < 0) return;
        // The pip shows only from level 2, so a streak of 1 arms the end sound without showing a
        // pip.
        if (ClientFxState.streakPipLevel < 2) return;

        Minecraft mc = Minecraft.getInstance();
        String text = "x" + ClientFxState.streakPipLevel;
        int width = mc.font.width(text);
        int x = gui.guiWidth() / 2 - width / 2;
        // The pip is centred horizontally, 60 GUI pixels above the middle of the screen.
        int y = gui.guiHeight() / 2 - 60;
        gui.drawString(mc.font, text, x, y, 0x66FF88, true);
    }

    /** Floating labels stacked above the screen centre, fading with age; big labels are drawn at double scale. */
    private static void renderLabels(GuiGraphics gui, DeltaTracker delta) {
        if (!ModConfig.Client.LABELS_ENABLED.get()) return;
        List<ClientFxState.FloatingLabel> labels = ClientFxState.LABELS;
        if (labels.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        long now = mc.level == null ? 0 : mc.level.getGameTime();
        
        // Labels stack downwards from above the screen centre, one line each.
        int baseY = Math.max(20, gui.guiHeight() / 2 - 70);
        // With a GUI height of 240 the first label is at 50 and the next ones at 72 and 94; on
        // short screens the first stays at 20.
        int spacing = 22;
        for (int i = 0; i < labels.size(); i++) {
            ClientFxState.FloatingLabel label = labels.get(i);
            // Alpha fades with age but never drops below 0.05.
            float age = (float) Math.clamp((double) (now - label.startTick()) / label.durationTicks(), 0.0, 1.0);
            float alpha = Math.max(0.05f, 1f - age);
            Color c = label.color() == null ? Color.WHITE : label.color();
            int argb = argb(alpha, c);
            Component text = label.text();
            int y = baseY + i * spacing;
            if (label.big()) {
                int width = mc.font.width(text);
                gui.pose().pushPose();
                // The pose is moved to the label's centre point and then doubled, so the offsets
                // are in scaled units: -width/2 centres the text, and -5 lifts it by 10 screen
                // pixels.
                gui.pose().translate(gui.guiWidth() / 2f, y, 0);
                gui.pose().scale(2f, 2f, 1f);
                gui.drawString(mc.font, text, -width / 2, -5, argb, true);
                gui.pose().popPose();
            } else {
                gui.drawCenteredString(mc.font, text, gui.guiWidth() / 2, y, argb);
            }
        }
    }

    /** Packs an alpha and a colour into an ARGB int. */
    private static int argb(float alpha, Color c) {
        // Alpha is rounded and clamped to 0–255, and the colour's own alpha is ignored.
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255f)));
        return (a << 24) | (c.getRed() << 16) | (c.getGreen() << 8) | c.getBlue();
    }

}
