// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries; it also keeps the world's enchantment registry, which the real game loads from data.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")), null);
    public static final Registry<Block> BLOCK = registry(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air"));
    /**
     * With no default here, an unknown id or an unregistered item gives null, where the game's
     * item registry falls back to air.
     */
    public static final Registry<Item> ITEM = registry(Registries.ITEM, null);
    public static final Registry<MobEffect> MOB_EFFECT = registry(Registries.MOB_EFFECT, null);
    public static final Registry<SoundEvent> SOUND_EVENT = registry(Registries.SOUND_EVENT, null);
    public static final Registry<Attribute> ATTRIBUTE = registry(Registries.ATTRIBUTE, null);
    public static final Registry<Enchantment> ENCHANTMENT = registry(Registries.ENCHANTMENT, null);

    static {
        Registry.register(ENCHANTMENT, ResourceLocation.withDefaultNamespace("silk_touch"), new Enchantment());
    }

    private BuiltInRegistries() {
    }

    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        return Registry.register(REGISTRY, key.location(), new MappedRegistry<>(key, defaultId));
    }
}
