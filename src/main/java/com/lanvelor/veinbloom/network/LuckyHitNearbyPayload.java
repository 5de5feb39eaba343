/*
 * Defines the message sent when another player's Lucky Ore lands a hit, plus the codec that turns
 * it into bytes and back. The encoder writes the components in declaration order and the decoder
 * reads them in that same order, because the byte layout has no field tags. type() returns the id
 * that ties the message to this codec.
 */
package com.lanvelor.veinbloom.network;

import com.lanvelor.veinbloom.Veinbloom;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * A nearby player's Lucky Ore landed a hit. Carries the same reveal data as
 * {@link LuckyHitPayload}, but no {@code donResult} and no streak info.
 */
public record LuckyHitNearbyPayload(
        BlockPos minedPos,
        int tierIndex,
        ResourceLocation oreKey,
        long hitTick,
        long revealTick,
        long soundStartTick,
        List<GrowingOre> ores) implements CustomPacketPayload {

    public static final Type<LuckyHitNearbyPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "lucky_hit_nearby"));

    /**
     * Java evaluates constructor arguments left to right, so each decode call reads the field its
     * matching encode call wrote; moving a line in only one half shifts every later field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LuckyHitNearbyPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        BlockPos.STREAM_CODEC.encode(buf, p.minedPos());
                        // VAR_INT and VAR_LONG spend fewer bytes on small values, so a tier index
                        // of 3 takes one byte.
                        ByteBufCodecs.VAR_INT.encode(buf, p.tierIndex());
                        ResourceLocation.STREAM_CODEC.encode(buf, p.oreKey());
                        ByteBufCodecs.VAR_LONG.encode(buf, p.hitTick());
                        ByteBufCodecs.VAR_LONG.encode(buf, p.revealTick());
                        ByteBufCodecs.VAR_LONG.encode(buf, p.soundStartTick());
                        // The ore list goes last; the collection codec writes its size first, so
                        // an empty list costs one byte.
                        GrowingOre.LIST_STREAM_CODEC.encode(buf, p.ores());
                    },
                    buf -> new LuckyHitNearbyPayload(
                            BlockPos.STREAM_CODEC.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ResourceLocation.STREAM_CODEC.decode(buf),
                            ByteBufCodecs.VAR_LONG.decode(buf),
                            ByteBufCodecs.VAR_LONG.decode(buf),
                            ByteBufCodecs.VAR_LONG.decode(buf),
                            GrowingOre.LIST_STREAM_CODEC.decode(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
