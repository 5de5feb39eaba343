/*
 * Joins ClientFxState to the client's game-bus events: its tick runs on every client tick, its glow
 * boxes are drawn into the level after the translucent blocks, and its state is cleared when the player
 * logs out, so effects queued in one world never carry into the next.
 */
package com.lanvelor.veinbloom.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Registers the client tick, the glow-box rendering and the logout reset of the level FX. */
public final class LevelFxRenderer {
    private LevelFxRenderer() {}

    public static void init() {
        NeoForge.EVENT_BUS.addListener(LevelFxRenderer::onClientTick);
        NeoForge.EVENT_BUS.addListener(LevelFxRenderer::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(LevelFxRenderer::onLoggingOut);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        ClientFxState.tick();
    }

    /**
     * Draws each glow as a translucent box in its colour, its alpha falling linearly from the glow's
     * alpha at startTick to 0 at endTick. The pose is moved by the camera position, so the boxes are
     * given in world coordinates.
     */
    private static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || ClientFxState.GLOWS.isEmpty()) return;
        long now = mc.level.getGameTime();

        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer consumer = buffers.getBuffer(RenderType.debugFilledBox());
        pose.pushPose();
        pose.translate(-cam.x, -cam.y, -cam.z);
        for (ClientFxState.GlowBox glow : ClientFxState.GLOWS) {
            float left = 1f - (float) (now - glow.startTick()) / Math.max(1L, glow.endTick() - glow.startTick());
            float alpha = glow.alpha() * Math.clamp(left, 0f, 1f);
            if (alpha <= 0f) continue;
            LevelRenderer.addChainedFilledBoxVertices(pose, consumer,
                    glow.pos().getX(), glow.pos().getY(), glow.pos().getZ(),
                    glow.pos().getX() + 1, glow.pos().getY() + 1, glow.pos().getZ() + 1,
                    glow.color().getRed() / 255f, glow.color().getGreen() / 255f, glow.color().getBlue() / 255f, alpha);
        }
        pose.popPose();
        buffers.endBatch(RenderType.debugFilledBox());
    }

    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientFxState.clearAll();
    }
}
