// Stand-in for the host's StructureManager; the stand-in host passes none.
package net.minecraft.world.level;

public class StructureManager {
}
