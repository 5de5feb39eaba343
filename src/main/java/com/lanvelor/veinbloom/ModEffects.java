/*
 * Registers one beneficial mob effect through the EFFECTS deferred register; it raises block-break
 * speed by an amount chosen from the effect's amplifier.
 */
package com.lanvelor.veinbloom;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, Veinbloom.MODID);

    /**
     * The empty anonymous subclass is needed because the MobEffect constructor is protected; the
     * int argument is the effect's colour.
     */
    public static final Supplier<MobEffect> LUCKY_RUSH = EFFECTS.register("lucky_rush",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFD54C) {
            }.addAttributeModifier(Attributes.BLOCK_BREAK_SPEED,
                    ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "lucky_rush"),
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                    amplifier -> switch (amplifier) {
                        case 1 -> 0.2;
                        case 2 -> 0.35;
                        case 3 -> 0.6;
                        case 4 -> 1.0;
                        // Amplifier 0 and any value outside 1..4 use 0.1. ADD_MULTIPLIED_TOTAL
                        // scales the final break speed by 1 plus the amount, so amplifier 2 gives
                        // 1.35 times and amplifier 4 doubles it.
                        default -> 0.1;
                    }));

    private ModEffects() {
    }
}
