// Stand-in for the host's ChunkGeneratorStructureState; the stand-in host passes none.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
