// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * getScale keeps any value given; the game clamps the scale to between 0.01 and 4.0.
 */
public record DustParticleOptions(Vector3f getColor, float getScale) implements ParticleOptions {
    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
