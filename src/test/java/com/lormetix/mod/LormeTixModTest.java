/*
 * Checks the mod's startup wiring: its registry entries, how the void realm's generator and biome
 * source are loaded from data, and how the server config file is written and checked. Each test
 * starts a server on a new folder. The config test also stops the server and starts it again with
 * hand-written values, to see which values are replaced by defaults.
 */
package com.lormetix.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormetix.mod.block.ModBlocks;
import com.lormetix.mod.block.VoidPortalBlock;
import com.lormetix.mod.block.VoidPortalFrameBlock;
import com.lormetix.mod.config.LormeTixConfig;
import com.lormetix.mod.dimension.VoidBiomeSource;
import com.lormetix.mod.dimension.VoidChunkGenerator;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class LormeTixModTest extends HostTest {

    @Test
    void loadRegistersBlocksItemAndCodecs() throws Exception {
        start();
        assertInstanceOf(VoidPortalBlock.class, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("lormetix", "void_portal")));
        assertInstanceOf(VoidPortalFrameBlock.class, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("lormetix", "void_portal_frame")));
        // The cast fails if the registered frame item is not a BlockItem.
        BlockItem item = (BlockItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("lormetix", "void_portal_frame"));
        assertSame(ModBlocks.VOID_PORTAL_FRAME.get(), item.getBlock());
        assertSame(VoidBiomeSource.CODEC, BuiltInRegistries.f_256737_.get(new ResourceLocation("lormetix", "void_biome_source")));
        assertSame(VoidChunkGenerator.CODEC, BuiltInRegistries.f_256914_.get(new ResourceLocation("lormetix", "void_chunk_generator")));
    }

    @Test
    void voidRealmIsDecodedFromTheModsData() throws Exception {
        start();
        VoidChunkGenerator generator = assertInstanceOf(VoidChunkGenerator.class, voidRealm().getGenerator());
        assertInstanceOf(VoidBiomeSource.class, generator.m_62218_());
        assertEquals(384, voidRealm().m_141928_());
        // Primed on ServerAboutToStartEvent: the biomes resolve with no running server to ask.
        ServerLifecycleHooks.setCurrentServer(null);
        // The finally block sets the server back as current, so HostTest's teardown still finds it
        // and stops it.
        try {
            assertTrue(voidRealm().m_204166_(new BlockPos(0, 128, 0)).m_203565_(Biomes.f_48202_));
        } finally {
            ServerLifecycleHooks.setCurrentServer(server);
        }
    }

    @Test
    void configFileIsWrittenWithDefaultsAndOutOfRangeValuesFallBack() throws Exception {
        // Before any server starts, the config isn't loaded, so reading a value throws.
        assertThrows(IllegalStateException.class, LormeTixConfig.HEIGHT_OFFSET::get);
        start();
        String written = Files.readString(world.resolve("serverconfig/lormetix-server.toml"));
        assertTrue(written.contains("[lormetix.worldgen]") && written.contains("[lormetix.gameplay]"), written);
        // The written file gives each value's range in its comment, next to the default value.
        assertTrue(written.contains("# Base surface Y level (100-350)") && written.contains("heightOffset = 128"), written);

        server.stop();
        // 999 is outside the 100-350 range given in the file and "wide" is not a number. maxRadius
        // = 300 is a valid value.
        config("[lormetix.worldgen]\nheightOffset = 999\nbiomeRingWidth = \"wide\"\nmaxRadius = 300\n");
        start();
        // Both bad values fall back to 128, while the valid 300 is kept.
        assertEquals(128, LormeTixConfig.HEIGHT_OFFSET.get());
        assertEquals(128, LormeTixConfig.BIOME_RING_WIDTH.get());
        assertEquals(300, LormeTixConfig.MAX_RADIUS.get());
        // The default that replaced the bad value is written back to the file.
        assertTrue(Files.readString(world.resolve("serverconfig/lormetix-server.toml")).contains("heightOffset = 128"));
    }
}
