// Stand-in for the host's BlockState: the stand-in's blocks have one state each.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean m_60713_(Block block) { return this.block == block; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public Block getBlock() { return block; }

    /** Whether the heightmaps that stop at motion-blocking blocks stop here. */
    public boolean blocksMotion() { return !m_60795_() && block.properties.hasCollision; }

    @Override
    public String toString() { return "BlockState{" + block + "}"; }
}
