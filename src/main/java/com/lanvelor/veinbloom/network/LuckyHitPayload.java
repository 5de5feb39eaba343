/*
 * Defines the message for a Lucky Ore hit, plus its byte codec. Fields are written and read by
 * position in declaration order: position, four ints, the ore key, three ticks, then the ore list.
 * Compared with the nearby variant, the layout adds donResult, streakLevel and streakWindowTicks.
 * type() returns the id that ties the message to this codec.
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
 * A Lucky Ore landed a hit. Carries the don result, the hit's streak info,
 * the hit/reveal/sound timing, and the growing ores.
 */
public record LuckyHitPayload(
        BlockPos minedPos,
        int tierIndex,
        int donResult,
        int streakLevel,
        int streakWindowTicks,
        ResourceLocation oreKey,
        long hitTick,
        long revealTick,
        long soundStartTick,
        List<GrowingOre> ores) implements CustomPacketPayload {

    /**
     * The path lucky_hit is distinct from lucky_hit_nearby, because the two byte layouts differ
     * and each needs its own id.
     */
    public static final Type<LuckyHitPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, "lucky_hit"));

    public static final StreamCodec<RegistryFriendlyByteBuf, LuckyHitPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        BlockPos.STREAM_CODEC.encode(buf, p.minedPos());
                        ByteBufCodecs.VAR_INT.encode(buf, p.tierIndex());
                        // These three extra ints sit between tierIndex and oreKey, so the decoder
                        // must read four VAR_INTs before the ore key; dropping or reordering one
                        // misreads the key and every tick after it.
                        ByteBufCodecs.VAR_INT.encode(buf, p.donResult());
                        ByteBufCodecs.VAR_INT.encode(buf, p.streakLevel());
                        ByteBufCodecs.VAR_INT.encode(buf, p.streakWindowTicks());
                        ResourceLocation.STREAM_CODEC.encode(buf, p.oreKey());
                        ByteBufCodecs.VAR_LONG.encode(buf, p.hitTick());
                        ByteBufCodecs.VAR_LONG.encode(buf, p.revealTick());
                        ByteBufCodecs.VAR_LONG.encode(buf, p.soundStartTick());
                        // The collection codec writes the list size before the ores, so the
                        // decoder knows how many GrowingOre entries to read.
                        GrowingOre.LIST_STREAM_CODEC.encode(buf, p.ores());
                    },
                    buf -> new LuckyHitPayload(
                            BlockPos.STREAM_CODEC.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ResourceLocation.STREAM_CODEC.decode(buf),
                            ByteBufCodecs.VAR_LONG.decode(buf),
                            ByteBufCodecs.VAR_LONG.decode(buf),
                            ByteBufCodecs.VAR_LONG.decode(buf),
                            GrowingOre.LIST_STREAM_CODEC.decode(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared constant, so every instance reports the same id.
        return TYPE;
    }
}
