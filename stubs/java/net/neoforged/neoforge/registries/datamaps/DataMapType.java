// Stand-in for NeoForge's net.neoforged.neoforge.registries.datamaps.DataMapType.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record DataMapType<R, T>(ResourceLocation id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
    public static <T, R> Builder<T, R> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(id, registry, codec);
    }

    /**
     * Lacks NeoForge's synced() step, so no type gets a network codec.
     */
    public record Builder<T, R>(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        public DataMapType<R, T> build() { return new DataMapType<>(id, registry, codec); }
    }
}
