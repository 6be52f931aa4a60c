// Stand-in for the host's ChunkAccess: the blocks of one 16x16 column of the level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess implements LevelHeightAccessor {
    /** Set when the generator created structure starts in this chunk. */
    public boolean hasStructureStarts;

    public abstract ChunkPos m_7697_();

    public abstract BlockState m_6978_(BlockPos pos, BlockState state, boolean moved);

    public abstract BlockState m_8055_(BlockPos pos);
}
