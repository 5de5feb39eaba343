// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the blocks that the mod's data and the stand-in's data name.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only these few blocks, with no properties; the loop-registered ones get no field here,
 * though Minecraft's class has a constant for each.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block DEEPSLATE = register("deepslate", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block NETHERRACK = register("netherrack", new Block());
    public static final Block WATER = register("water", new LiquidBlock());
    public static final Block COAL_ORE = register("coal_ore", new Block());
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block());
    public static final Block IRON_ORE = register("iron_ore", new Block());
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block());

    static {
        for (String name : List.of("granite", "diorite", "andesite", "tuff", "nether_gold_ore", "nether_quartz_ore")) {
            register(name, new Block());
        }
        for (String ore : List.of("copper", "gold", "redstone", "lapis", "diamond", "emerald")) {
            register(ore + "_ore", new Block());
            register("deepslate_" + ore + "_ore", new Block());
        }
    }

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
