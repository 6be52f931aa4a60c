// Stand-in for the host's WorldGenLevel: the level that a chunk is decorated in.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
