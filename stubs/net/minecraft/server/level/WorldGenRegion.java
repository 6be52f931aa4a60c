// Stand-in for the host's WorldGenRegion; the stand-in host passes none.
package net.minecraft.server.level;

public class WorldGenRegion {
}
