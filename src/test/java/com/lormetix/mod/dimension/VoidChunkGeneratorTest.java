/*
 * Checks the void realm's terrain against the generator's own reports. It covers the surface
 * layers for each ring, the mountain zone and the dip before it, and whether reported heights,
 * noise columns and debug info match the placed blocks. It also checks that columns past maxRadius
 * stay empty, and that ore and structure settings affect only chunks generated after a config
 * reload.
 */
package com.lormetix.mod.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormetix.mod.HostTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

class VoidChunkGeneratorTest extends HostTest {

    private int height(int x, int z) {
        // Asks the generator directly for the column's world-surface height, without reading any
        // placed block.
        return voidRealm().getGenerator().m_214096_(x, z, Heightmap.Types.WORLD_SURFACE, voidRealm(), null);
    }

    /** The surface block, the three below it and the fill below those, at the column's reported height. */
    private void assertColumn(int x, Block surface, Block sub, Block fill) {
        ServerLevel level = voidRealm();
        int h = height(x, 0);
        assertTrue(is(level, x, h, 0, surface), "surface at " + x);
        assertTrue(box(level, x, h - 3, 0, x, h - 1, 0, sub), "sub-surface at " + x);
        // Y -64 is checked on its own below, so the fill box stops at -63.
        assertTrue(box(level, x, -63, 0, x, h - 4, 0, fill) || is(level, x, h - 4, 0, fill), "fill at " + x);
        assertTrue(level.m_8055_(new BlockPos(x, h + 1, 0)).m_60795_());
        assertTrue(is(level, x, -64, 0, Blocks.f_50752_));
    }

    @Test
    void ringsGiveTheirSurfacesAndMountainsRiseToPeaks() throws Exception {
        start();
        // Seed 7340160: no ring offset, so ring 3 is sandy, ring 5 snowy and rings 6 to 8 mountains.
        assertColumn(64, Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50069_);
        // Each x is the middle of a 128-block ring: 64 is ring 0, 448 is ring 3, 704 is ring 5,
        // and 960 is ring 7 in the mountain zone.
        assertColumn(3 * 128 + 64, Blocks.f_49992_, Blocks.f_49992_, Blocks.f_50062_);
        assertColumn(5 * 128 + 64, Blocks.f_50127_, Blocks.f_50493_, Blocks.f_50069_);
        assertTrue(height(7 * 128 + 64, 0) > height(64, 0) + 200);
        // The sine-wave valley is deepest half way through the ring two before the zone: around
        // that circle the ground lies lower than around ring 2, which has no dip.
        double dip = 0;
        // Samples 360 points on circles of radius 576 (half way through ring 4) and radius 320
        // (half way through ring 2), then averages the height difference. The int casts cut off
        // the fractions, which moves each point by less than a block.
        for (int a = 0; a < 360; a++) {
            double r = Math.toRadians(a);
            dip += height((int) (576 * Math.cos(r)), (int) (576 * Math.sin(r))) - height((int) (320 * Math.cos(r)), (int) (320 * Math.sin(r)));
        }
        assertTrue(dip / 360 < -10, "foothill dip " + dip / 360);
    }

    @Test
    void reportedHeightsMatchThePlacedBlocks() throws Exception {
        start();
        int h = height(10, 20);
        assertTrue(is(voidRealm(), 10, h, 20, Blocks.f_50440_));
        NoiseColumn column = voidRealm().getGenerator().m_214184_(10, 20, voidRealm(), null);
        // The column starts at y -64, so its last entry, at -64 + size - 1, is the surface.
        assertEquals(h, -64 + column.size() - 1);
        assertTrue(column.getBlock(h).m_60713_(Blocks.f_50440_) && column.getBlock(h - 1).m_60713_(Blocks.f_50493_));
        List<String> info = new ArrayList<>();
        voidRealm().getGenerator().m_213600_(info, null, new BlockPos(0, 0, 0));
        // The debug info has exactly one line, giving the seed used for generation.
        assertEquals(List.of("LormeTix seed: 7340160"), info);
    }

    @Test
    void columnsPastMaxRadiusStayEmpty() throws Exception {
        // A 256-block radius puts x 250 inside the land and x 300 outside it.
        config("[lormetix.worldgen]\nmaxRadius = 256\n");
        start();
        // Inside the radius, column 250 still has the same bottom block at -64 that assertColumn
        // checks for.
        assertTrue(is(voidRealm(), 250, -64, 0, Blocks.f_50752_));
        // Past the radius, the level's own heightmap stays at the floor, -64.
        assertTrue(voidRealm().m_5452_(Heightmap.Types.WORLD_SURFACE, new BlockPos(300, 0, 0)).m_123342_() == -64);
        // The generator reports no land there either.
        assertEquals(-64, height(300, 0));
        NoiseColumn column = voidRealm().getGenerator().m_214184_(300, 0, voidRealm(), null);
        assertTrue(column.getBlock(-64).m_60795_() && column.getBlock(100).m_60795_());
    }

    private static int ores(LevelChunk chunk) {
        // Counts blocks from this set in one chunk, from y -63 up to 149.
        Set<Block> ores = Set.of(Blocks.f_49997_, Blocks.f_49996_, Blocks.f_152505_, Blocks.f_49995_,
                Blocks.f_50173_, Blocks.f_50059_, Blocks.f_50089_, Blocks.f_50264_);
        int count = 0;
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = -63; y < 150; y++)
                    if (ores.contains(chunk.m_8055_(new BlockPos(x, y, z)).getBlock())) count++;
        return count;
    }

    @Test
    void oresAndStructuresFollowTheConfigForChunksGeneratedAfterIt() throws Exception {
        start();
        // Chunk (1, 1) is generated under the default config.
        LevelChunk before = voidRealm().m_6325_(1, 1);
        assertTrue(ores(before) > 0);
        assertFalse(before.hasStructureStarts);

        config("[lormetix.worldgen]\ngenerateOres = false\ngenerateStructures = true\n");
        server.reloadConfigs();
        // Chunk (2, 1) is generated after the reload, so it follows the new settings. Chunk (1, 1)
        // already exists and keeps its ores.
        LevelChunk after = voidRealm().m_6325_(2, 1);
        assertEquals(0, ores(after));
        assertTrue(after.hasStructureStarts);
        assertTrue(ores(voidRealm().m_6325_(1, 1)) > 0);
    }
}
