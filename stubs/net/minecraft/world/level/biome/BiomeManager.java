// Stand-in for the host's BiomeManager; the stand-in host passes none.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
