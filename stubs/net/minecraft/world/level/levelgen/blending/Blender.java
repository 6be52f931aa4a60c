// Stand-in for the host's Blender; the stand-in host passes none.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
