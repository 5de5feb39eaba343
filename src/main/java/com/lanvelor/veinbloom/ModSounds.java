/*
 * Sets up a deferred register of sound events under the mod's namespace and adds six sounds to it:
 * five mining-hit sounds, one per tier, and one named don_lose. Each constant is a supplier that
 * resolves only after the register has been attached to the mod event bus and registration has
 * run. hitSound picks one of the tiered hit suppliers from an integer tier index.
 */
package com.lanvelor.veinbloom;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers Veinbloom's custom sounds.
 *
 * <p>The implemented sounds are {@code hit.[tier]} and {@code don_lose}.
 */
public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, Veinbloom.MODID);

    /** Mining-hit sounds by tier. */
    public static final Supplier<SoundEvent> HIT_COMMON = register("hit.common");
    public static final Supplier<SoundEvent> HIT_UNCOMMON = register("hit.uncommon");
    public static final Supplier<SoundEvent> HIT_RARE = register("hit.rare");
    public static final Supplier<SoundEvent> HIT_EPIC = register("hit.epic");
    public static final Supplier<SoundEvent> HIT_LEGENDARY = register("hit.legendary");

    public static final Supplier<SoundEvent> DON_LOSE = register("don_lose");

    /** Hit sound matching a tier index 0..4; anything else falls back to the common sound. */
    public static SoundEvent hitSound(int tierIndex) {
        // The index uses the same numbering as Tier.index. For example, 2 returns HIT_RARE, while
        // -1 or 5 fall through to the common sound.
        return switch (tierIndex) {
            case 1 -> HIT_UNCOMMON.get();
            case 2 -> HIT_RARE.get();
            case 3 -> HIT_EPIC.get();
            case 4 -> HIT_LEGENDARY.get();
            default -> HIT_COMMON.get();
        };
    }

    private static Supplier<SoundEvent> register(String name) {
        // The sound id is the mod namespace plus the given name, for example veinbloom:hit.rare. A
        // variable-range event lets its hearing range scale with the volume it is played at.
        return SOUNDS.register(name,
                () -> SoundEvent.createVariableRangeEvent(
                        ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, name)));
    }

    private ModSounds() {}
}
