/*
 * Checks PortalManager's world setup and portal records. The first overworld portal, the void
 * realm's platform and the return portal are built on first start and repaired on later starts.
 * Each trip through the first portal builds a new scattered pair, manual portals take part in
 * pairing, and the portal data survives a restart. travel drops an item into a portal and ticks
 * through the full 80-tick wait.
 */
package com.lormetix.mod.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormetix.mod.HostTest;
import com.lormetix.mod.block.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PortalManagerTest extends HostTest {

    @Test
    void firstOverworldPortalIsBuiltOnceAndRepairedOnLaterStarts() throws Exception {
        start();
        // The flat stand-in overworld's surface is at Y 65.
        assertTrue(box(overworld(), 1, 65, 1, 7, 72, 1, ModBlocks.VOID_PORTAL.get()));
        // Under it, a base spans x 0-8, y 62-64, z 0-2.
        assertTrue(box(overworld(), 0, 62, 0, 8, 64, 2, Blocks.f_152550_));
        assertEquals(List.of(new BlockPos(4, 65, 1)), data().getOverworldPortals());

        // One portal cell is cleared and one base cell is swapped for another block.
        overworld().m_7731_(new BlockPos(4, 68, 1), Blocks.f_50016_.m_49966_(), 3);
        overworld().m_7731_(new BlockPos(4, 64, 1), Blocks.f_50069_.m_49966_(), 3);
        restart();
        // After the restart the portal is whole again, but the changed base cell stays as it was
        // and no second portal is recorded.
        assertTrue(box(overworld(), 1, 65, 1, 7, 72, 1, ModBlocks.VOID_PORTAL.get()));
        assertTrue(is(overworld(), 4, 64, 1, Blocks.f_50069_));
        assertEquals(1, data().getOverworldPortals().size());
    }

    @Test
    void voidSpawnPlatformAndReturnPortalAreBuiltOnceAndRepairedOnLaterLoads() throws Exception {
        // With heightOffset 150 the void portal's centre is at y 151, one above the offset. The
        // default of 128 gives the 129 seen in the other tests.
        config("[lormetix.worldgen]\nheightOffset = 150\n");
        start();
        assertTrue(box(voidRealm(), -3, 151, 0, 3, 158, 0, ModBlocks.VOID_PORTAL.get()));
        assertTrue(box(voidRealm(), -4, 148, -1, 4, 150, 1, Blocks.f_152550_));
        assertEquals(List.of(new BlockPos(0, 151, 0)), data().getVoidPortals());

        voidRealm().m_7731_(new BlockPos(0, 155, 0), Blocks.f_50016_.m_49966_(), 3);
        voidRealm().m_7731_(new BlockPos(0, 150, 1), Blocks.f_50069_.m_49966_(), 3);
        restart();
        assertTrue(box(voidRealm(), -3, 151, 0, 3, 158, 0, ModBlocks.VOID_PORTAL.get()));
        assertTrue(is(voidRealm(), 0, 150, 1, Blocks.f_50069_));
        assertEquals(1, data().getVoidPortals().size());
    }

    private void travel(double x, double z) {
        ItemEntity item = EntityType.ITEM.create(overworld());
        item.m_6034_(x, 66, z);
        overworld().addFreshEntity(item);
        // 80 ticks is the full portal wait, after which the item has left the overworld.
        server.tick(80);
        assertTrue(item.m_213877_());
    }

    @Test
    void eachTravelBuildsTheNextScatteredPairPassingOverHighSpots() throws Exception {
        start();
        // A pillar up to Y 201 where the first pair would stand pushes it out by 500 blocks.
        for (int y = 65; y <= 201; y++) overworld().m_7731_(new BlockPos(1503, y, 0), Blocks.f_50069_.m_49966_(), 3);
        travel(2.5, 1.5);
        travel(6.5, 1.5);
        // Pair 2 sits at 18 degrees: (1427, 464) on the 1500 circle.
        assertEquals(List.of(new BlockPos(4, 65, 1), new BlockPos(2003, 65, 0), new BlockPos(1430, 65, 464)), data().getOverworldPortals());
        assertEquals(List.of(new BlockPos(0, 129, 0), new BlockPos(2003, 129, 0), new BlockPos(1430, 129, 464)), data().getVoidPortals());
        assertEquals(2, data().getScatteredPortalCount());
        // Scattered portals have the first portal's shape: a sheet from centre x - 3 to x + 3 and
        // from y to y + 7, on a 9 x 3 x 3 base just below it.
        assertTrue(box(overworld(), 2000, 65, 0, 2006, 72, 0, ModBlocks.VOID_PORTAL.get()));
        assertTrue(box(voidRealm(), 1427, 129, 464, 1433, 136, 464, ModBlocks.VOID_PORTAL.get()));
        assertTrue(box(voidRealm(), 1426, 126, 463, 1434, 128, 465, Blocks.f_152550_));
    }

    @Test
    void aManualPortalInOneDimensionLeavesLaterPairsPaired() throws Exception {
        start();
        // Adds an overworld entry with no void partner, so the two lists no longer line up by
        // index.
        PortalManager.registerManualPortal(server, new BlockPos(40, 66, 40), false);
        travel(2.5, 1.5);
        List<BlockPos> overworldPortals = data().getOverworldPortals();
        List<BlockPos> voidPortals = data().getVoidPortals();
        BlockPos pair = overworldPortals.get(overworldPortals.size() - 1);
        assertEquals(voidPortals.get(voidPortals.size() - 1),
                PortalManager.findNearestDestination(server, false, pair.m_123341_(), pair.m_123343_()));
    }

    @Test
    void portalDataIsSavedAndReadBack() throws Exception {
        start();
        travel(3.5, 1.5);
        // Copied before the restart, so the comparison is against a snapshot taken before the
        // save.
        List<BlockPos> overworldPortals = List.copyOf(data().getOverworldPortals());
        List<BlockPos> voidPortals = List.copyOf(data().getVoidPortals());
        restart();
        // All three placed flags and the trip count are read back from the saved data.
        assertTrue(data().isPortalPlaced() && data().isPlatformPlaced() && data().isVoidPortalPlaced());
        assertEquals(1, data().getScatteredPortalCount());
        assertEquals(overworldPortals, data().getOverworldPortals());
        assertEquals(voidPortals, data().getVoidPortals());
    }
}
