// Stand-in for the host's ChunkPos.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/**
 * No equals or hashCode here, unlike the host; compare by toLong.
 */
public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public long toLong() { return ((long) f_45579_ << 32) | (f_45578_ & 0xFFFFFFFFL); }
}
