// Stand-in for the host's LevelHeightAccessor.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141928_();
}
