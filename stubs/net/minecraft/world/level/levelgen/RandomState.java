// Stand-in for the host's RandomState; the stand-in host passes none.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
