/*
 * Holds tag keys that the mod's systems check blocks and items against. The two block tags use the
 * mod's namespace, so data packs supply their members. The pickaxe key reuses the vanilla item
 * tag.
 */
package com.lanvelor.veinbloom;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Data-driven tag keys used by the mod. */
public final class ModTags {

    /** Blocks eligible for the mod's systems. */
    public static final TagKey<Block> ELIGIBLE =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "eligible"));

    /** Host blocks. */
    public static final TagKey<Block> HOST_BLOCKS =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "host_blocks"));

    /**
     * This is an alias of the vanilla pickaxe tag rather than a tag under the mod's namespace.
     */
    public static final TagKey<Item> PICKAXES = ItemTags.PICKAXES;

    private ModTags() {}
}
