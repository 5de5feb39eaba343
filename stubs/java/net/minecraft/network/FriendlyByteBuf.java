// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Gets its own reader and writer indices; the game's wrapper shares the source's.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }
}
