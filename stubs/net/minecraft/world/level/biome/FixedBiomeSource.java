// Stand-in for the host's FixedBiomeSource: one biome everywhere, for the stand-in overworld.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.stream.Stream;

import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) {
        this.biome = biome;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() { return Stream.of(biome); }

    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) { return biome; }

    /** The stand-in overworld is made by the host, never read from data, so it has no codec. */
    @Override
    protected Codec<? extends BiomeSource> m_5820_() { return null; }
}
