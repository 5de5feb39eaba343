// Stand-in for Minecraft's net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these four items are registered in this stub, unlike Minecraft, which registers every item.
 */
public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new DiggerItem(BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new DiggerItem(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Item COAL_ORE = register("coal_ore", new BlockItem(Blocks.COAL_ORE));

    private Items() {
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
