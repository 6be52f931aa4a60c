// Stand-in for the host's overworld generator: a flat world of stone, dirt and grass.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

public class FlatLevelSource extends ChunkGenerator {
    /** The grass layer's Y. */
    public static final int SURFACE_Y = 64;
    private static final int MIN_Y = -64;

    /**
     * Only a biome source is taken: the layers are fixed, where the host's flat generator reads
     * them from its settings.
     */
    public FlatLevelSource(BiomeSource biomeSource) {
        super(biomeSource);
    }

    private static BlockState layer(int y) {
        return (y < SURFACE_Y - 3 ? Blocks.f_50069_ : y < SURFACE_Y ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_();
    }

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState randomState,
                                                    StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = MIN_Y; y <= SURFACE_Y; y++) chunk.m_6978_(pos.m_122178_(x, y, z), layer(y), false);
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        return SURFACE_Y + 1;
    }

    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        BlockState[] states = new BlockState[SURFACE_Y - MIN_Y + 1];
        for (int i = 0; i < states.length; i++) states[i] = layer(MIN_Y + i);
        return new NoiseColumn(MIN_Y, states);
    }

    /** The stand-in overworld is made by the host, never read from data, so it has no codec. */
    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() { return null; }

    @Override
    public void m_213679_(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                          StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {}

    @Override
    public void m_214194_(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {}

    @Override
    public void m_6929_(WorldGenRegion region) {}

    @Override
    public int m_6331_() { return 384; }

    /**
     * Fixed at 63, unlike the host's flat generator, which returns -63.
     */
    @Override
    public int m_6337_() { return 63; }

    @Override
    public int m_142062_() { return MIN_Y; }

    @Override
    public void m_213600_(List<String> info, RandomState randomState, BlockPos pos) {}
}
