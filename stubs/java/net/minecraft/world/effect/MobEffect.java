// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntToDoubleFunction;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final List<Entry> modifiers = new ArrayList<>();

    /**
     * Category and colour are dropped; Minecraft keeps both for getCategory and getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id,
                                          AttributeModifier.Operation operation, IntToDoubleFunction curve) {
        modifiers.add(new Entry(attribute, id, operation, curve));
        return this;
    }

    public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> output) {
        for (Entry e : modifiers) {
            output.accept(e.attribute, new AttributeModifier(e.id, e.curve.applyAsDouble(amplifier), e.operation));
        }
    }

    private record Entry(Holder<Attribute> attribute, ResourceLocation id, AttributeModifier.Operation operation,
                         IntToDoubleFunction curve) {
    }
}
