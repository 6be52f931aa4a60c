// Stand-in for the host's LevelChunk: block states kept in 16-block-high sections.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final ChunkPos pos;
    private final int minY;
    private final int height;
    private final BlockState[][] sections;

    public LevelChunk(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.height = height;
        this.sections = new BlockState[height >> 4][];
    }

    @Override
    public ChunkPos m_7697_() { return pos; }

    @Override
    public int m_141928_() { return height; }

    /**
     * Stores the state only and returns the old one even when unchanged, unlike the host, which
     * updates heightmaps and returns null for no change.
     */
    @Override
    public BlockState m_6978_(BlockPos p, BlockState state, boolean moved) {
        int y = p.m_123342_() - minY;
        if (y < 0 || y >= height) return null;
        if (sections[y >> 4] == null) sections[y >> 4] = new BlockState[4096];
        int i = index(p, y);
        BlockState old = sections[y >> 4][i];
        sections[y >> 4][i] = state;
        return old == null ? Blocks.f_50016_.m_49966_() : old;
    }

    @Override
    public BlockState m_8055_(BlockPos p) {
        int y = p.m_123342_() - minY;
        BlockState state = y < 0 || y >= height || sections[y >> 4] == null ? null : sections[y >> 4][index(p, y)];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    private static int index(BlockPos p, int y) {
        return ((y & 15) << 8) | ((p.m_123343_() & 15) << 4) | (p.m_123341_() & 15);
    }
}
