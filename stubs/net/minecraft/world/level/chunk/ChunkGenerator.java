// Stand-in for the host's ChunkGenerator: fills and decorates chunks; the stand-in has no
// structures or features of its own, so its structure step only marks the chunk.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
    /** Dispatches on "type" through the registry of chunk generator codecs. */
    public static final Codec<ChunkGenerator> CODEC =
            BuiltInRegistries.f_256914_.byNameCodec().dispatchStable(ChunkGenerator::m_6909_, Function.identity());

    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource m_62218_() { return biomeSource; }

    protected abstract Codec<? extends ChunkGenerator> m_6909_();

    public abstract void m_213679_(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                                   StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step);

    public abstract void m_214194_(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk);

    public abstract void m_6929_(WorldGenRegion region);

    public void m_255037_(RegistryAccess registryAccess, ChunkGeneratorStructureState structureState,
                          StructureManager structureManager, ChunkAccess chunk, StructureTemplateManager templateManager) {
        chunk.hasStructureStarts = true;
    }

    /**
     * Empty here, unlike the host, which records references to structure starts in nearby chunks.
     */
    public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
    }

    public abstract CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState randomState,
                                                             StructureManager structureManager, ChunkAccess chunk);

    public abstract int m_6331_();

    public abstract int m_6337_();

    public abstract int m_142062_();

    public abstract int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);

    public abstract NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState randomState);

    public abstract void m_213600_(List<String> info, RandomState randomState, BlockPos pos);
}
