// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager; it keeps what was played and stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<ResourceLocation> stopped = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }

    /**
     * The source is ignored, and nothing is played or stopped; both methods only record.
     */
    public void stop(ResourceLocation id, SoundSource source) { stopped.add(id); }
}
