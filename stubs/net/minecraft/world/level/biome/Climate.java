// Stand-in for the host's Climate; the stand-in host samples no climate and passes no sampler.
package net.minecraft.world.level.biome;

public class Climate {
    public static final class Sampler {
    }
}
