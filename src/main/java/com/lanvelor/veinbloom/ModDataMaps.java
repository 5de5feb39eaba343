/*
 * Declares a block data map that datapacks fill with ordered ore-variant rules, and chooses the
 * ore to grow for a host block by scanning those rules. registerTypes must be called with the data
 * map registration event for the map to be loaded.
 */
package com.lanvelor.veinbloom;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * Datapack-extensible block data maps.
 */
public final class ModDataMaps {

    public static final DataMapType<Block, OreVariants> ORE_VARIANTS = DataMapType.builder(
            ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "ore_variants"),
            Registries.BLOCK,
            OreVariants.CODEC).build();

    public static void registerTypes(RegisterDataMapTypesEvent event) {
        event.register(ORE_VARIANTS);
    }

    public record OreVariants(List<OreVariantEntry> entries) {

        public static final Codec<OreVariants> CODEC = Codec.list(OreVariantEntry.CODEC)
                .xmap(OreVariants::new, OreVariants::entries);

        /**
         * Returns the ore of the first entry whose host tag contains the host's default state, or
         * of the first entry with no host, so order in the file decides ties. With no match, or an
         * empty list, the mined ore is returned unchanged.
         */
        public Block variantFor(Block host, Block minedOre) {
            for (OreVariantEntry entry : this.entries) {
                if (entry.host.map(tag -> host.defaultBlockState().is(tag)).orElse(true)) {
                    return entry.ore;
                }
            }
            return minedOre;
        }
    }

    public record OreVariantEntry(Optional<TagKey<Block>> host, Block ore) {

        /**
         * host accepts "#minecraft:stone" or "minecraft:stone" for the same tag, treats a blank
         * string like an absent one, and is always written back with the leading #.
         */
        public static final Codec<OreVariantEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.optionalFieldOf("host")
                        .xmap(
                                opt -> opt.filter(s -> !s.isBlank()).map(s -> TagKey.create(
                                        Registries.BLOCK,
                                        ResourceLocation.parse(s.startsWith("#") ? s.substring(1) : s))),
                                opt -> opt.map(tag -> "#" + tag.location()))
                        .forGetter(OreVariantEntry::host),
                BuiltInRegistries.BLOCK.byNameCodec().fieldOf("ore").forGetter(OreVariantEntry::ore)
        ).apply(instance, OreVariantEntry::new));
    }

    private ModDataMaps() {
    }
}
