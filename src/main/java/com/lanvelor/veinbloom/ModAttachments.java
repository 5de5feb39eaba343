/*
 * Defines two NeoForge data attachments: a per-player pity counter and a per-chunk set of block
 * positions. Both are registered through the TYPES deferred register, and each is stored in NBT by
 * its own serializer. The suppliers resolve only after TYPES has been registered and its registry
 * event has fired. track and untrack edit a chunk's set in place and flag the chunk unsaved so the
 * change is written out, while pity returns the player's counter, creating it on first access.
 */
package com.lanvelor.veinbloom;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Veinbloom.MODID);

    /**
     * Stored as a bare IntTag; copyOnDeath carries the counter over to the respawned player
     * instead of starting again from zero.
     */
    public static final Supplier<AttachmentType<PityData>> PITY = TYPES.register("pity",
            () -> AttachmentType.builder(PityData::new)
                    .serialize(new IAttachmentSerializer<IntTag, PityData>() {
                        @Override
                        public PityData read(IAttachmentHolder holder, IntTag tag, HolderLookup.Provider provider) {
                            // Starts at 0 and is then overwritten with the saved int.
                            PityData data = new PityData();
                            data.deserializeNBT(provider, tag);
                            return data;
                        }

                        @Override
                        public IntTag write(PityData data, HolderLookup.Provider provider) {
                            return data.serializeNBT(provider);
                        }
                    })
                    .copyOnDeath()
                    .build());

    /**
     * Each holder gets its own empty HashSet on first access. On disk the set becomes a compound
     * whose positions key holds one long per position, so order is not kept and duplicates cannot
     * occur.
     */
    public static final Supplier<AttachmentType<Set<BlockPos>>> TRACKED_BLOCKS = TYPES.register("tracked_blocks",
            () -> AttachmentType.<Set<BlockPos>>builder((holder) -> new HashSet<>())
                    .serialize(new IAttachmentSerializer<CompoundTag, Set<BlockPos>>() {
                        @Override
                        public Set<BlockPos> read(IAttachmentHolder holder, CompoundTag tag, HolderLookup.Provider provider) {
                            Set<BlockPos> set = new HashSet<>();
                            // getList returns an empty list when the key is missing or is not a
                            // list of longs, so such a tag loads as an empty set, and the type
                            // filter makes the LongTag cast hold.
                            ListTag list = tag.getList("positions", Tag.TAG_LONG);
                            for (int i = 0; i < list.size(); i++) {
                                set.add(BlockPos.of(((LongTag) list.get(i)).getAsLong()));
                            }
                            return set;
                        }

                        @Override
                        public CompoundTag write(Set<BlockPos> positions, HolderLookup.Provider provider) {
                            ListTag list = new ListTag();
                            for (BlockPos pos : positions) {
                                // asLong packs x, y and z into one long; BlockPos.of in read
                                // unpacks it again.
                                list.add(LongTag.valueOf(pos.asLong()));
                            }
                            CompoundTag tag = new CompoundTag();
                            tag.put("positions", list);
                            return tag;
                        }
                    })
                    .build());

    public static void track(ChunkAccess chunk, BlockPos pos) {
        chunk.getData(TRACKED_BLOCKS.get()).add(pos);
        // Mutating the attached set in place does not mark the chunk dirty by itself, so without
        // this the new position could be lost on unload; a position already tracked leaves the set
        // unchanged but still flags the chunk.
        chunk.setUnsaved(true);
    }

    public static boolean untrack(ChunkAccess chunk, BlockPos pos) {
        // The chunk is flagged only when a position was actually removed; the return value tells
        // the caller whether it was tracked.
        if (chunk.getData(TRACKED_BLOCKS.get()).remove(pos)) {
            chunk.setUnsaved(true);
            return true;
        }
        return false;
    }

    public static PityData pity(Player player) {
        return player.getData(PITY.get());
    }

    public static final class PityData implements INBTSerializable<IntTag> {

        /**
         * No bounds: setCount accepts any int, including negatives, and reset returns it to 0.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void increment() {
            this.count++;
        }

        public void reset() {
            this.count = 0;
        }

        @Override
        public IntTag serializeNBT(HolderLookup.Provider provider) {
            return IntTag.valueOf(this.count);
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider provider, IntTag nbt) {
            this.count = nbt.getAsInt();
        }
    }

    private ModAttachments() {
    }
}
