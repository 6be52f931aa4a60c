// Stand-in for the host's BiomeSource: picks the biome at quart coordinates.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public abstract class BiomeSource {
    /** Dispatches on "type" through the registry of biome source codecs. */
    public static final Codec<BiomeSource> f_47888_ =
            BuiltInRegistries.f_256737_.byNameCodec().dispatchStable(BiomeSource::m_5820_, Function.identity());

    protected abstract Stream<Holder<Biome>> m_274359_();

    public abstract Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);

    protected abstract Codec<? extends BiomeSource> m_5820_();
}
