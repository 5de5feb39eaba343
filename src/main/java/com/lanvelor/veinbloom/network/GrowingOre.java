package com.lanvelor.veinbloom.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * One ore block as the client needs it: its position, the game tick it belongs to,
 * the host block's resource location and whether it pops.
 */
public record GrowingOre(BlockPos pos, long gameTick, ResourceLocation hostKey, boolean pop) {
    /**
     * Fields are written and read in declaration order; composite pairs each codec with its
     * getter, so reordering components changes the wire format for both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GrowingOre> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC.cast(), GrowingOre::pos,
                    ByteBufCodecs.VAR_LONG, GrowingOre::gameTick,
                    ResourceLocation.STREAM_CODEC.cast(), GrowingOre::hostKey,
                    ByteBufCodecs.BOOL, GrowingOre::pop,
                    GrowingOre::new);

    /**
     * Writes a VarInt element count, then each ore; an empty list still writes the zero count.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, List<GrowingOre>> LIST_STREAM_CODEC =
            ByteBufCodecs.collection(ArrayList::new, STREAM_CODEC);
}
