/*
 * Builds VoidBiomeSource directly from a seed and a list of biome ids, then samples it along the x
 * axis. It checks how biomes are laid out in 128-block rings around the centre. A running server
 * is needed for its registries, which source primes the class with after construction.
 */
package com.lormetix.mod.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormetix.mod.HostTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.Test;

class VoidBiomeSourceTest extends HostTest {
    private static final List<String> IDS = List.of("plains", "forest", "birch_forest", "snowy_plains", "desert", "savanna", "taiga");

    private static ResourceKey<Biome> key(String id) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id));
    }

    private VoidBiomeSource source(long seed, List<String> ids) {
        VoidBiomeSource source = new VoidBiomeSource(seed, ids.stream().map(VoidBiomeSourceTest::key).toList());
        VoidBiomeSource.primeRegistryAccess(server.m_206579_());
        return source;
    }

    /** The biome in the middle of each ring of 128 blocks, from the centre out. */
    private static List<Holder<Biome>> rings(VoidBiomeSource source, int count) {
        List<Holder<Biome>> rings = new ArrayList<>();
        // Biome queries take quarter-block coordinates, hence the shift by 2. For example, ring
        // 1's middle, x 192, is asked as 48.
        for (int ring = 0; ring < count; ring++) rings.add(source.m_203407_((ring * 128 + 64) >> 2, 0, 0, null));
        return rings;
    }

    @Test
    void ringsKeepTheCentreBiomeAndShuffleTheRestBySeed() throws Exception {
        start();
        List<Holder<Biome>> rings = rings(source(1L, IDS), 10);
        assertTrue(rings.get(0).m_203565_(Biomes.f_48202_));
        // The first seven rings hold the seven ids once each.
        assertEquals(7, new HashSet<>(rings.subList(0, 7)).size());
        assertEquals(rings.get(6), rings.get(9));
        assertEquals(rings, rings(source(1L, IDS), 10));
        assertNotEquals(rings, rings(source(2L, IDS), 10));
        // Past maxRadius the centre biome comes back.
        assertSame(rings.get(0), source(1L, IDS).m_203407_(2_000_100 >> 2, 0, 0, null));
    }

    @Test
    void unknownIdsAreSkippedAndPlainsIsTheFallback() throws Exception {
        start();
        // "nowhere" is dropped. Rings 1 and 2 both give forest, the only id left besides the
        // centre's plains.
        List<Holder<Biome>> rings = rings(source(3L, List.of("plains", "nowhere", "forest")), 3);
        assertTrue(rings.get(1).m_203565_(key("forest")) && rings.get(2).m_203565_(key("forest")));
        // With no known id at all, the centre still gives plains.
        assertTrue(rings(source(3L, List.of("nowhere")), 1).get(0).m_203565_(Biomes.f_48202_));
    }
}
