/*
 * Builds terrain as a disc of land around the world origin, out to MAX_RADIUS blocks, using two
 * seeded Perlin noise fields. The async fill hook runs generateTerrain, which stacks bedrock, deep
 * fill, three sub-surface blocks and a surface block in every column inside the radius. Column
 * height blends rolling hills, a foothill dip and tall peaks, using weights from
 * getTerrainModifier, which sorts positions into rings by distance. The decoration hook adds base
 * structures and ore veins when their config flags are set. The height and column queries
 * recompute the same formula without reading chunks, and the seed drives the noise, the ring
 * offsets and the ore RNG.
 */
package com.lormetix.mod.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.lormetix.mod.config.LormeTixConfig;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * VoidChunkGenerator
 *
 * Land is generated out to MAX_RADIUS blocks from the origin, in concentric
 * rings of width BIOME_RING_WIDTH that decide terrain shape and surface materials.
 *
 * TERRAIN STYLE:
 *   - Rolling noise hills by default, with grass, snow or sand surfaces
 *   - Mountain zones blend up to tall peaks using a second noise track
 *   - A sine-wave valley dips the terrain on the approach to mountain zones
 *
 * Y layout:
 *   surfaceY = HEIGHT_OFFSET + terrainHeight(x,z)
 *   bedrock sits at the minimum Y
 *   below the surface block are three sub-surface blocks, then the deep fill down to bedrock
 */
public class VoidChunkGenerator extends ChunkGenerator {

    /**
     * Decoding passes biome_source and seed, in that order, to the two-argument constructor, so
     * the field order and the constructor parameters must stay in step.
     */
    public static final Codec<VoidChunkGenerator> CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    BiomeSource.f_47888_.fieldOf("biome_source")
                            .forGetter(ChunkGenerator::m_62218_),
                    Codec.LONG.fieldOf("seed")
                            .forGetter(g -> g.seed)
            ).apply(i, VoidChunkGenerator::new));

    public static void registerCodec() {
        Registry.m_122965_(
                net.minecraft.core.registries.BuiltInRegistries.f_256914_,
                new ResourceLocation("lormetix", "void_chunk_generator"),
                CODEC);
    }

    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() { return CODEC; }

    /**
     * Besides seeding the noise, this value is written back by CODEC, shifts which rings become
     * mountains, snow or sand, and is mixed into the per-chunk ore RNG.
     */
    private final long seed;
    private final PerlinNoise heightNoise;
    private final PerlinNoise mountainNoise;

    public VoidChunkGenerator(BiomeSource biomeSource, long seed) {
        super(biomeSource);
        this.seed          = seed;
        // Each field gets its own Random from the seed XORed with a different constant, so the two
        // fields differ from each other while both stay fixed for a given seed.
        this.heightNoise   = new PerlinNoise(new Random(seed ^ 0x9E3779B97F4A7C15L));
        this.mountainNoise = new PerlinNoise(new Random(seed ^ 0x5DEECE66DL));
    }

    @Override public void m_213679_(WorldGenRegion r, long s, RandomState rs, BiomeManager bm, StructureManager sm, ChunkAccess c, GenerationStep.Carving step) {}
    @Override public void m_214194_(WorldGenRegion r, StructureManager sm, RandomState rs, ChunkAccess c) {}
    @Override public void m_6929_(WorldGenRegion r) {}

    @Override
    public void m_255037_(
            net.minecraft.core.RegistryAccess registryAccess,
            net.minecraft.world.level.chunk.ChunkGeneratorStructureState cgss,
            StructureManager structureManager,
            ChunkAccess chunk,
            net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager manager) {
        // The flag is read at each call, so a config change applies to chunks processed after it.
        if (LormeTixConfig.GENERATE_STRUCTURES.get()) super.m_255037_(registryAccess, cgss, structureManager, chunk, manager);
    }

    @Override
    public void m_213609_(net.minecraft.world.level.WorldGenLevel level, ChunkAccess chunk,
                          StructureManager sm) {
        if (LormeTixConfig.GENERATE_STRUCTURES.get()) super.m_213609_(level, chunk, sm);
        // This runs after the structure step. Ores replace only two block types (see
        // placeOreVein), so they land in terrain rather than in open air.
        if (LormeTixConfig.GENERATE_ORES.get()) generateOresForChunk(chunk);
    }

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState rs, StructureManager sm, ChunkAccess chunk) {
        // The column fill runs on the supplied executor. The future completes with the same chunk
        // object, or completes exceptionally if generateTerrain throws.
        return CompletableFuture.supplyAsync(() -> {
            generateTerrain(chunk);
            return chunk;
        }, executor);
    }

    // ---- Terrain gen --------------------------------------------------------

    private void generateTerrain(ChunkAccess chunk) {
        // Config values are read once per chunk, so all 256 columns of one chunk share the same
        // offset, radius and ring width.
        ChunkPos cp     = chunk.m_7697_();
        int cx          = cp.f_45578_;
        int cz          = cp.f_45579_;
        int surfaceBase = LormeTixConfig.HEIGHT_OFFSET.get();
        long maxRadius  = LormeTixConfig.MAX_RADIUS.get();
        int minY        = m_142062_();

        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                // Widening to long before multiplying keeps chunk-to-block conversion from
                // overflowing int for far chunk coordinates.
                long wx   = (long)cx * 16 + lx;
                long wz   = (long)cz * 16 + lz;

                double dist = Math.sqrt((double)wx * wx + (double)wz * wz);
                // Columns beyond the radius are skipped entirely, with not even bedrock placed,
                // which leaves them as void.
                if (dist > maxRadius) continue;

                // Bedrock
                chunk.m_6978_(mp.m_122178_(lx, minY, lz), Blocks.f_50752_.m_49966_(), false);

                // ---- Height terrain --------------------------------------
                // Foothill dip: a sine-wave valley on the approach to mountain zones,
                // found by looking up to 3 rings ahead (getTerrainModifier).

                double baseNoise  = heightNoise.octave(wx * 0.003, wz * 0.003, 4, 0.5);
                // The casts back to int match the int signature of the helpers. Inside MAX_RADIUS
                // the world coordinates fit in int for any radius that itself fits.
                double[] modifiers = getTerrainModifier((int)wx, (int)wz);
                double mw  = modifiers[0];
                double dip = modifiers[1];

                boolean isMountainBiome = mw > 0.05;
                // Snow takes priority over sand, and both are suppressed on mountain rings. That
                // way a position gets at most one of the three surface styles, even where the 11-,
                // 7- and 5-ring cycles coincide.
                boolean isSnowy  = !isMountainBiome && pseudoBiomeSnowy((int) wx, (int) wz);
                boolean isSandy  = !isSnowy && !isMountainBiome && pseudoBiomeSandy((int) wx, (int) wz);

                double plainHeight = baseNoise * 25.0;

                // dip < 0 = pure foothill - apply sine-wave valley
                double foothillHeight = plainHeight + dip;

                double surfaceDetail = mountainNoise.octave(wx * 0.025, wz * 0.025, 3, 0.5);
                // Peaks sit about 296 blocks above HEIGHT_OFFSET. Surface detail adds up to about
                // ±10 and the base noise about ±6, so summits vary rather than forming a flat
                // plateau.
                double peakHeight    = 296.0 + surfaceDetail * 10.0 + baseNoise * 6.0;

                // Smoothstep 3w²−2w³ eases the blend at both ends: mw 0 gives 0, mw 0.5 gives 0.5
                // and mw 1 gives 1. Hills therefore rise gently from the zone edge.
                double smoothW = mw * mw * (3.0 - 2.0 * mw);
                // getTerrainModifier returns dip 0 whenever mw is positive, so the foothill base
                // only matters on non-mountain rings, where smoothW is 0 and the result is simply
                // plainHeight plus dip.
                double baseForBlend = (dip < 0) ? foothillHeight : plainHeight;
                double blendedHeight = baseForBlend + smoothW * (peakHeight - baseForBlend);

                // The int cast truncates toward zero, so −3.7 becomes −3. The floor at minY+2
                // keeps at least one sub-surface block between bedrock and the surface block.
                int terrainY = Math.max(minY + 2, surfaceBase + (int) blendedHeight);

                BlockState surfaceBlock;
                BlockState subBlock;
                BlockState lowSubBlock;

                // On a mountain ring below the +40 threshold, both isSnowy and isSandy are false,
                // so the column falls through to the final default materials.
                if (isMountainBiome && terrainY > surfaceBase + 40) {
                    surfaceBlock = Blocks.f_50127_.m_49966_();
                    subBlock     = Blocks.f_50069_.m_49966_();
                    lowSubBlock  = Blocks.f_50069_.m_49966_();
                } else if (isSnowy) {
                    surfaceBlock = Blocks.f_50127_.m_49966_();
                    subBlock     = Blocks.f_50493_.m_49966_();
                    lowSubBlock  = Blocks.f_50069_.m_49966_();
                } else if (isSandy) {
                    surfaceBlock = Blocks.f_49992_.m_49966_();
                    subBlock     = Blocks.f_49992_.m_49966_();
                    lowSubBlock  = Blocks.f_50062_.m_49966_();
                } else {
                    surfaceBlock = Blocks.f_50440_.m_49966_();
                    subBlock     = Blocks.f_50493_.m_49966_();
                    lowSubBlock  = Blocks.f_50069_.m_49966_();
                }

                // For example, terrainY 70 gives deep fill from minY+1 to 66, sub-surface blocks
                // at 67 to 69 and the surface block at 70. Near the floor the first loop is empty
                // and the second starts at minY+1, so no gap opens above bedrock.
                for (int y = minY + 1; y <= terrainY - 4; y++)
                    chunk.m_6978_(mp.m_122178_(lx, y, lz), lowSubBlock, false);
                for (int y = Math.max(minY + 1, terrainY - 3); y < terrainY; y++)
                    chunk.m_6978_(mp.m_122178_(lx, y, lz), subBlock, false);
                chunk.m_6978_(mp.m_122178_(lx, terrainY, lz), surfaceBlock, false);
            }
        }
    }

    // ---- Ore veins ----------------------------------------------------------

    private void generateOresForChunk(ChunkAccess chunk) {
        ChunkPos pos  = chunk.m_7697_();
        // Java precedence makes this (cx·k1 + cz·k2) XOR seed. The same chunk and seed therefore
        // always reproduce the same veins.
        Random rng = new Random(pos.f_45578_ * 341873128712L
                               + pos.f_45579_ * 132897987541L
                               ^ seed);
        int baseY = LormeTixConfig.HEIGHT_OFFSET.get();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();

        // Every call draws from the one shared rng, so reordering these calls or changing any
        // attempt count or vein size moves every later vein. Ranges are relative to HEIGHT_OFFSET:
        // with 64, this first call picks start Y in 34..73.
        placeOreVein(chunk, rng, mp, Blocks.f_49997_.m_49966_(), 20, 17, baseY - 30, baseY + 10);
        placeOreVein(chunk, rng, mp, Blocks.f_49996_.m_49966_(),  9,  9, baseY - 50, baseY - 5);
        placeOreVein(chunk, rng, mp, Blocks.f_152505_.m_49966_(), 9, 10, baseY - 20, baseY + 15);
        placeOreVein(chunk, rng, mp, Blocks.f_49995_.m_49966_(),  2,  9, baseY - 60, baseY - 20);
        placeOreVein(chunk, rng, mp, Blocks.f_50173_.m_49966_(),  8,  8, baseY - 64, baseY - 30);
        placeOreVein(chunk, rng, mp, Blocks.f_50059_.m_49966_(),  2,  7, baseY - 64, baseY - 20);
        placeOreVein(chunk, rng, mp, Blocks.f_50089_.m_49966_(),  1,  8, baseY - 64, baseY - 40);
        placeOreVein(chunk, rng, mp, Blocks.f_50264_.m_49966_(),  1,  3, baseY - 64, baseY - 20);
    }

    private void placeOreVein(ChunkAccess chunk, Random rng,
                               BlockPos.MutableBlockPos mp, BlockState ore,
                               int attempts, int veinSize, int minY, int maxY) {
        // This guard also protects rng.nextInt below, which throws on a bound of zero or less.
        if (minY >= maxY) return;
        int chunkHeight = chunk.m_141928_();
        int baseMinY = m_142062_();

        for (int i = 0; i < attempts; i++) {
            int x = rng.nextInt(16), z = rng.nextInt(16);
            // The start Y falls in [minY, maxY−1] and X and Z in 0..15, in chunk-local
            // coordinates.
            int y = minY + rng.nextInt(maxY - minY);
            // Each vein block is an independent −1..1 offset from the start point, not a random
            // walk. A vein therefore stays inside a 3×3×3 cube, and repeated offsets can hit the
            // same block.
            for (int v = 0; v < veinSize; v++) {
                int ox = x + rng.nextInt(3) - 1;
                int oy = y + rng.nextInt(3) - 1;
                int oz = z + rng.nextInt(3) - 1;
                // Skip positions outside this chunk, on or below the bedrock layer (baseMinY), or at/above the chunk height
                if (ox < 0 || ox > 15 || oz < 0 || oz > 15 || oy <= baseMinY || oy >= chunkHeight) continue;
                mp.m_122178_(ox, oy, oz);
                BlockState s = chunk.m_8055_(mp);
                // Only these two block types are replaced. One of them is the deep fill that
                // generateTerrain uses for the default, snowy and mountain columns, so veins never
                // overwrite surface, sub-surface, bedrock or air.
                if (s.m_60713_(Blocks.f_50069_) || s.m_60713_(Blocks.f_152550_))
                    chunk.m_6978_(mp, ore, false);
            }
        }
    }

    // ---- Helpers -------------------------------------------------------------

    private boolean isMountainBiome(int x, int z) {
        // Uses the same 0.05 threshold as generateTerrain, so both agree on what counts as a
        // mountain.
        return getTerrainModifier(x, z)[0] > 0.05;
    }

    /**
     * Derived terrain weights for a world position.
     *
     * Returns double[2]: { mountainWeight, foothillDip }
     *   mountainWeight - [0.0, 1.0]: how much mountain terrain (smooth hill->peak)
     *   foothillDip    - sine-wave dip (down to -18) applied on the 1-3 rings before a mountain zone;
     *                    0 over a mountain zone and everywhere else.
     *
     * MOUNTAIN RINGS ((ring + (seed & 7)) % 11 == 6, 7, or 8):
     *   3 consecutive rings = one continuous tall-mountain zone.
     *   A Gaussian arch (sigma 0.18) rises from the zone edges to a peak in its middle.
     */
    private double[] getTerrainModifier(int x, int z) {
        double dist = Math.sqrt((double) x * x + (double) z * z);
        // The max(1, …) guard keeps a zero or negative config value from dividing by zero.
        int ringWidth = Math.max(1, LormeTixConfig.BIOME_RING_WIDTH.get());
        int ring = (int)(dist / ringWidth);
        // ringFrac runs from 0 at a ring's inner edge to just under 1 at its outer edge.
        double ringFrac = (dist % ringWidth) / ringWidth;
        // seed & 7 shifts the 11-ring cycle by 0 to 7 per seed. Of each 11 rings, values 6, 7 and
        // 8 form one three-ring mountain zone.
        int bt0 = (ring     + (int)(seed & 7L)) % 11;
        int bt1 = (ring + 1 + (int)(seed & 7L)) % 11;
        int bt2 = (ring + 2 + (int)(seed & 7L)) % 11;
        int bt3 = (ring + 3 + (int)(seed & 7L)) % 11;
        boolean isMtn = (bt0 == 6 || bt0 == 7 || bt0 == 8);
        if (isMtn) {
            int zoneRing = (bt0 == 6) ? 0 : (bt0 == 7) ? 1 : 2;
            // zoneFrac spans 0 to 1 across the whole three-ring zone. At the middle ring's centre
            // it is 0.5, so raw is 1 and mw is 1.
            double zoneFrac = (zoneRing + ringFrac) / 3.0;
            // Gaussian value at the zone edge, exp(-(0.5^2) / (2 * sigma^2))
            double edgeVal = Math.exp(-3.858024691358025);
            // The divisor 0.0648 is 2 * 0.18^2, and the edge exponent above is 0.25 / 0.0648.
            // Sigma 0.18 is written into both literals, so the two must change together.
            double raw = Math.exp(-((zoneFrac - 0.5) * (zoneFrac - 0.5)) / 0.0648);
            // Subtracting the edge value and rescaling maps the zone edge (zoneFrac 0, where raw
            // equals edgeVal) to exactly 0 and the centre to 1. The terrain therefore meets the
            // surrounding rings without a step.
            double mw = Math.max(0.0, (raw - edgeVal) / (1.0 - edgeVal));
            return new double[]{ mw, 0.0 };
        }
        int distToMtn = -1;
        // Example with ring width 100, dist 250 and seed & 7 = 3: ring is 2 and ringFrac is 0.5,
        // so bt0 is 5 (not a mountain) and bt1 is 6, giving distToMtn 1.
        if (bt1 == 6)                                     distToMtn = 1;
        else if (bt2 == 6 && bt1 != 7 && bt1 != 8)       distToMtn = 2;
        else if (bt3 == 6 && bt2 != 7 && bt2 != 8 && bt1 != 7 && bt1 != 8) distToMtn = 3;
        if (distToMtn < 0) return new double[]{ 0.0, 0.0 };
        // The three approach rings share one 0..1 span, so the dip starts at 0, bottoms out at −18
        // in the middle ring and returns to 0 at the mountain edge. Continuing the example: (2 +
        // 0.5) / 3 ≈ 0.833, and −18·sin(0.833π) = −9.
        double foothillZoneFrac = ((3 - distToMtn) + ringFrac) / 3.0;
        double dip = -18.0 * Math.sin(Math.PI * foothillZoneFrac);
        return new double[]{ 0.0, dip };
    }

    private double getMountainWeight(int x, int z) {
        // Each helper recomputes the whole modifier and keeps one entry. Calling both for one
        // position does the work twice.
        return getTerrainModifier(x, z)[0];
    }

    private double getFoothillDip(int x, int z) {
        return getTerrainModifier(x, z)[1];
    }

    private boolean pseudoBiomeSnowy(int x, int z) {
        double dist = Math.sqrt((double) x * x + (double) z * z);
        int ring = (int)(dist / Math.max(1, LormeTixConfig.BIOME_RING_WIDTH.get()));
        // seed & 3 shifts a 7-ring cycle, with one snowy ring in every 7.
        return (ring + (int)(seed & 3L)) % 7 == 5;
    }

    private boolean pseudoBiomeSandy(int x, int z) {
        double dist = Math.sqrt((double) x * x + (double) z * z);
        int ring = (int)(dist / Math.max(1, LormeTixConfig.BIOME_RING_WIDTH.get()));
        // This 5-ring cycle, with one sandy ring in every 5, is independent of the snow cycle.
        // generateTerrain resolves any overlap in favour of snow.
        return (ring + (int)(seed & 3L)) % 5 == 3;
    }

    // ---- Height / world info --------------------------------------------

    @Override public int m_6331_() { return 384; }
    @Override public int m_6337_() { return -63; }
    /**
     * generateTerrain places bedrock at this Y, and placeOreVein skips offsets at or below it.
     */
    public  int m_142062_()        { return -64; }  // bedrock Y = min world height

    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState rs) {
        // Repeats the height formula of generateTerrain. Both must change together, or reported
        // heights drift from the placed blocks. Past MAX_RADIUS the column is empty: min Y.
        if (Math.sqrt((double) x * x + (double) z * z) > LormeTixConfig.MAX_RADIUS.get()) return m_142062_();
        // The heightmap type is not read, so every heightmap type gets the same Y.
        double baseNoise  = heightNoise.octave(x * 0.003, z * 0.003, 4, 0.5);
        double[] modifiers = getTerrainModifier(x, z);
        double mw  = modifiers[0];
        double dip = modifiers[1];

        double plainHeight = baseNoise * 25.0;
        double foothillHeight = plainHeight + dip;

        double surfaceDetail = mountainNoise.octave(x * 0.025, z * 0.025, 3, 0.5);
        double peakHeight    = 296.0 + surfaceDetail * 10.0 + baseNoise * 6.0;

        double smoothW = mw * mw * (3.0 - 2.0 * mw);
        double baseForBlend = (dip < 0) ? foothillHeight : plainHeight;
        double blendedHeight = baseForBlend + smoothW * (peakHeight - baseForBlend);

        // The same truncation is used as in generateTerrain, so both give the same surface Y for a
        // column unless generateTerrain's minY+2 floor raises it. Materials are not considered.
        return LormeTixConfig.HEIGHT_OFFSET.get() + (int) blendedHeight;
    }

    @Override
    public net.minecraft.world.level.NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState rs) {
        int h    = m_214096_(x, z, Heightmap.Types.WORLD_SURFACE, level, rs);
        int minY = m_142062_();
        // An empty column past MAX_RADIUS reads as air at every Y.
        if (Math.sqrt((double) x * x + (double) z * z) > LormeTixConfig.MAX_RADIUS.get())
            return new net.minecraft.world.level.NoiseColumn(minY, new BlockState[0]);
        // Index i stands for Y = minY + i. For example, h 70 gives size 135: bedrock at index 0 (Y
        // −64), deep fill at indices 1 to 130, sub-surface at 131 to 133 and the top block at 134
        // (Y 70). This is the default-material layout, whatever the ring's snow, sand or mountain
        // style.
        int size = Math.max(h - minY + 1, 1);

        BlockState[] states = new BlockState[size];
        states[0] = Blocks.f_50752_.m_49966_();

        for (int i = 1; i < size - 4 && i < states.length; i++)
            states[i] = Blocks.f_50069_.m_49966_();
        for (int i = Math.max(1, size - 4); i < size - 1 && i < states.length; i++)
            states[i] = Blocks.f_50493_.m_49966_();
        // When size is 1, the top-block assignment overwrites the bedrock at index 0.
        if ((size - 1) >= 0 && (size - 1) < states.length)
            states[size - 1] = Blocks.f_50440_.m_49966_();

        return new net.minecraft.world.level.NoiseColumn(minY, states);
    }

    @Override
    public void m_213600_(List<String> info, RandomState rs, BlockPos pos) {
        // Adds one line showing this generator's seed to the list the caller passes in.
        info.add("LormeTix seed: " + seed);
    }

    // ---- Perlin noise -------------------------------------------------------

    private static final class PerlinNoise {
        /**
         * The doubled table lets the nested lookups in sample index up to 255 + 255 + 1 = 511
         * without wrapping a second time.
         */
        private final int[] perm = new int[512];

        PerlinNoise(Random rng) {
            int[] p = new int[256];
            for (int i = 0; i < 256; i++) p[i] = i;
            // This is a Fisher–Yates shuffle of 0..255, fixed by the Random passed in.
            for (int i = 255; i > 0; i--) {
                int j = rng.nextInt(i + 1);
                int t = p[i]; p[i] = p[j]; p[j] = t;
            }
            for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
        }

        double sample(double x, double y) {
            // The & 255 makes lattice indices repeat every 256 units along each axis.
            int xi = Mth.m_14107_(x) & 255, yi = Mth.m_14107_(y) & 255;
            double xf = x - Mth.m_14107_(x), yf = y - Mth.m_14107_(y);
            double u = fade(xf), v = fade(yf);
            int aa = perm[perm[xi] + yi], ab = perm[perm[xi] + yi + 1];
            int ba = perm[perm[xi + 1] + yi], bb = perm[perm[xi + 1] + yi + 1];
            // Each corner's gradient contribution is interpolated along x with weight u, then the
            // two rows along y with weight v.
            return Mth.m_14139_(v,
                    Mth.m_14139_(u, grad(aa, xf, yf),      grad(ba, xf - 1, yf)),
                    Mth.m_14139_(u, grad(ab, xf, yf - 1),  grad(bb, xf - 1, yf - 1)));
        }

        double octave(double x, double y, int octaves, double persistence) {
            double v = 0, a = 1, f = 1, m = 0;
            // Each octave doubles the frequency and multiplies the amplitude by the persistence.
            // With 4 octaves at 0.5 the amplitudes are 1, 0.5, 0.25 and 0.125, and dividing by
            // their sum 1.875 keeps the output on the scale of a single sample.
            for (int i = 0; i < octaves; i++) { v += sample(x * f, y * f) * a; m += a; a *= persistence; f *= 2; }
            return v / m;
        }

        /**
         * This is 6t⁵ − 15t⁴ + 10t³: fade(0) is 0, fade(0.5) is 0.5 and fade(1) is 1, with zero
         * slope at both ends so cells join smoothly.
         */
        private static double fade(double t) { return t * t * t * (t * (t * 6.0 - 15.0) + 10.0); }
        private static double grad(int hash, double x, double y) {
            // The low two bits pick one of four diagonal gradients: 0 gives x+y, 1 gives −x+y, 2
            // gives x−y and 3 gives −x−y.
            int h = hash & 3;
            return ((h & 1) == 0 ? x : -x) + ((h & 2) == 0 ? y : -y);
        }
    }
}
