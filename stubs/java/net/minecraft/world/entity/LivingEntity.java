// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private BlockPos sleepingPos;

    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public boolean addEffect(MobEffectInstance instance) {
        // Always replaces and succeeds; Minecraft merges with an existing instance.
        activeEffects.put(instance.getEffect(), instance);
        return true;
    }

    /**
     * Only ADD_MULTIPLIED_TOTAL effect modifiers apply, with no clamping: default 1.0 with amounts
     * 0.2 and -0.5 gives 1.2, then 0.6.
     */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double[] value = {attribute.value().getDefaultValue()};
        activeEffects.values().forEach(e -> e.getEffect().value().createModifiers(e.getAmplifier(), (attr, modifier) -> {
            if (attr.equals(attribute) && modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                value[0] *= 1 + modifier.amount();
            }
        }));
        return value[0];
    }

    public ItemStack getMainHandItem() { return mainHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
    }

    public void startSleeping(BlockPos pos) { sleepingPos = pos; }

    public void stopSleeping() { sleepingPos = null; }

    public boolean isSleeping() { return sleepingPos != null; }

    @Override
    public void tick() { activeEffects.values().removeIf(e -> !e.tick()); }
}
