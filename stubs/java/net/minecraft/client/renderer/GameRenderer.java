// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: a frame posts the level render stages and then draws the GUI layers; it keeps the frame's GuiGraphics.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    public GuiGraphics lastFrame;
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() { return mainCamera; }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.renderBuffers().bufferSource().builders.clear();
        if (renderLevel && minecraft.level != null) {
            mainCamera.setPosition(new Vec3(minecraft.player.getX(), minecraft.player.getY() + 1.62, minecraft.player.getZ()));
            // Only these two stages are posted, whereas the real renderer posts many more each
            // frame.
            for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS,
                    RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), deltaTracker, mainCamera));
            }
        }
        lastFrame = new GuiGraphics(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        minecraft.gui.render(lastFrame, deltaTracker);
    }
}
