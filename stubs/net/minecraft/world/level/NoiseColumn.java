// Stand-in for the host's NoiseColumn: the blocks of one column from minY up.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

public class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }

    public BlockState getBlock(int y) { return column[y - minY]; }

    public int size() { return column.length; }
}
