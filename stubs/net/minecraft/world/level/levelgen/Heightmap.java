// Stand-in for the host's Heightmap: which blocks a column's height stops at.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING_NO_LEAVES;

        public boolean counts(BlockState state) {
            return this == WORLD_SURFACE ? !state.m_60795_() : state.blocksMotion();
        }
    }
}
