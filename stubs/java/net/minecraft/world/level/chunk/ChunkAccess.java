// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class ChunkAccess extends AttachmentHolder {
    private final ChunkPos pos;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos) { this.pos = pos; }

    public ChunkPos getPos() { return pos; }

    /**
     * Only stores the flag; nothing here saves the chunk.
     */
    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
}
