// Stand-in for the host's BuiltInRegistries: the registries of codecs that dimension data names.
package net.minecraft.core.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class BuiltInRegistries {
    public static final Registry<Codec<? extends BiomeSource>> f_256737_ = new MappedRegistry<>(Registries.BIOME_SOURCE);
    public static final Registry<Codec<? extends ChunkGenerator>> f_256914_ = new MappedRegistry<>(Registries.CHUNK_GENERATOR);
}
