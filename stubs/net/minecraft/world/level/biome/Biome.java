// Stand-in for the host's Biome: a registry entry; its holder carries the id.
package net.minecraft.world.level.biome;

public final class Biome {
}
