// Stand-in for the host's BlockHitResult; the mod reads nothing of it.
package net.minecraft.world.phys;

public class BlockHitResult {
}
