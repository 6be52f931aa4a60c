/*
 * Checks the Create integration. The portal block is registered as a portal-track provider, and a
 * track facing into a portal exits at the paired portal in the other level, at the same offset
 * from that portal's centre, in both directions. A track recorded beside a portal is rebuilt on
 * the other side once the levels load.
 */
package com.lormetix.mod.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormetix.mod.HostTest;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.contraption.train.PortalTrackProvider;
import com.simibubi.create.content.trains.track.AllPortalTracks;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CreatePortalIntegrationTest extends HostTest {

    @Test
    void trainsGoThroughToThePairedPortalKeepingTheirOffset() throws Exception {
        start("create");
        assertNotNull(AllPortalTracks.getProvider(new ResourceLocation("lormetix", "void_portal")));

        // A track one block west of the overworld portal's centre, running south into it.
        PortalTrackProvider.Exit exit = AllPortalTracks.findExit(overworld(), new BlockFace(new BlockPos(3, 65, 0), Direction.SOUTH));
        assertSame(voidRealm(), exit.level());
        // The track at (3, 65, 0) is offset (-1, 0, -1) from the overworld centre (4, 65, 1). The
        // same offset from the void centre (0, 129, 0) gives (-1, 129, -1).
        assertEquals(new BlockPos(-1, 129, -1), exit.face().getPos());
        assertEquals(Direction.SOUTH, exit.face().getFace());

        // And back from the void realm to the track it came from.
        exit = AllPortalTracks.findExit(voidRealm(), new BlockFace(new BlockPos(-1, 130, -1), Direction.SOUTH));
        assertSame(overworld(), exit.level());
        assertEquals(new BlockPos(3, 65, 0), exit.face().getPos());
    }

    @Test
    void tracksBesideRecordedPortalsAreReconnectedWhenTheLevelsLoad() throws Exception {
        start("create");
        overworld().m_7731_(new BlockPos(3, 65, 0), AllBlocks.TRACK.get().m_49966_(), 3);
        // The restart loads the levels with the track already in place beside the recorded portal.
        restart("create");
        assertTrue(is(overworld(), 3, 65, 0, AllBlocks.TRACK.get()));
        server.tick(1);
        assertTrue(is(voidRealm(), -1, 129, -1, AllBlocks.TRACK.get()));
    }
}
