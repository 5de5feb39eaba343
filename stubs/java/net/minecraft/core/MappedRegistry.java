// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (and its defaulted variant).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Unlike the game's registry, this one never freezes, and it lets a value be registered under
     * a second id, which getKey then reports; the game rejects both duplicate values and writes
     * after freezing.
     */
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, new Holder.Reference<>(this, ResourceKey.create(key, id), value));
        ids.put(value, id);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public ResourceLocation getKey(T value) { return ids.getOrDefault(value, defaultId); }

    @Override
    public T get(ResourceLocation id) {
        return getOptional(id).orElseGet(() -> defaultId == null ? null : byId.get(defaultId).value());
    }

    @Override
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value); }

    @Override
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> resourceKey) {
        Holder.Reference<T> holder = byId.get(resourceKey.location());
        if (holder == null) throw new IllegalStateException("Missing key in " + key + ": " + resourceKey);
        return holder;
    }

    @Override
    public Collection<Holder.Reference<T>> holders() { return byId.values(); }

    @Override
    public Codec<T> byNameCodec() {
        return Codec.STRING.flatXmap(
                s -> getOptional(ResourceLocation.parse(s)).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key + ": " + s)),
                v -> DataResult.success(getKey(v).toString()));
    }

    public void bindTags(Map<TagKey<T>, List<Holder.Reference<T>>> tags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> byHolder = new HashMap<>();
        tags.forEach((tag, holders) -> holders.forEach(h -> byHolder.computeIfAbsent(h, k -> new java.util.ArrayList<>()).add(tag)));
        byId.values().forEach(h -> h.bindTags(byHolder.getOrDefault(h, List.of())));
    }

    public void setDataMap(DataMapType<T, ?> type, Map<ResourceKey<T>, ?> values) { dataMaps.put(type, values); }

    @SuppressWarnings("unchecked")
    public <A> A getData(DataMapType<T, A> type, ResourceKey<T> resourceKey) {
        Map<ResourceKey<T>, ?> map = dataMaps.get(type);
        return map == null ? null : (A) map.get(resourceKey);
    }
}
