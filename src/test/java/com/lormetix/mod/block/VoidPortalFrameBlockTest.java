/*
 * Builds portal frames block by block in both dimensions and uses a frame block to check which
 * frames light, which cells fill and how the centres are recorded. It also checks that a lit pair
 * can be travelled through.
 */
package com.lormetix.mod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormetix.mod.HostTest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VoidPortalFrameBlockTest extends HostTest {

    /** A frame around an inner width x height opening from the bottom-left corner, along the direction. */
    private static void frame(ServerLevel level, BlockPos corner, Direction along, int width, int height) {
        // w and h run over the opening plus one block on each side. Only the outer ring is set, so
        // the corners are part of the frame and the inside stays empty.
        for (int w = 0; w <= width + 1; w++) {
            for (int h = 0; h <= height + 1; h++) {
                if (w == 0 || h == 0 || w == width + 1 || h == height + 1)
                    level.m_7731_(corner.m_5484_(along, w).m_6630_(h), ModBlocks.VOID_PORTAL_FRAME.get().m_49966_(), 3);
            }
        }
    }

    @Test
    void closedFramesAlongXAndZAreLitRecordedAndTravelledThrough() throws Exception {
        start();
        ServerPlayer player = server.addPlayer("Builder", overworld(), 20, 65, 20);
        // A 2 x 3 opening running east from (20, 65, 10) leaves x 21-22, y 66-68 at z 10 to fill.
        // The void frame's 4 x 5 opening runs south, leaving z 31-34, y 201-205 at x 30.
        frame(overworld(), new BlockPos(20, 65, 10), Direction.EAST, 2, 3);
        frame(voidRealm(), new BlockPos(30, 200, 30), Direction.SOUTH, 4, 5);

        assertEquals(InteractionResult.SUCCESS, overworld().useBlock(player, new BlockPos(23, 67, 10)));
        assertTrue(box(overworld(), 21, 66, 10, 22, 68, 10, ModBlocks.VOID_PORTAL.get()));
        assertEquals(InteractionResult.SUCCESS, voidRealm().useBlock(player, new BlockPos(30, 203, 35)));
        assertTrue(box(voidRealm(), 30, 201, 31, 30, 205, 34, ModBlocks.VOID_PORTAL.get()));
        // Each list holds the built-in portal first and the new frame's centre second. With an
        // even width, the higher of the two middle cells is used: x 21-22 gives 22, z 31-34 gives
        // 33, and y 201-205 gives 203.
        assertEquals(List.of(new BlockPos(4, 65, 1), new BlockPos(22, 67, 10)), data().getOverworldPortals());
        assertEquals(List.of(new BlockPos(0, 129, 0), new BlockPos(30, 203, 33)), data().getVoidPortals());

        // The lit overworld frame is the nearest source; its pair is the lit void frame.
        player.m_6034_(21.5, 66, 10.5);
        server.tick(VoidPortalBlock.PORTAL_WAIT_TICKS);
        assertSame(voidRealm(), player.m_9236_());
        // The player lands one block above the void frame's centre, (30, 203, 33).
        assertEquals(new BlockPos(30, 204, 33), player.m_20183_());

        // A frame is also found from a block in the middle of its top row.
        frame(overworld(), new BlockPos(40, 65, 10), Direction.EAST, 3, 3);
        // (42, 69, 10) is the middle of the top row above a 3 x 3 opening spanning x 41-43.
        assertEquals(InteractionResult.SUCCESS, overworld().useBlock(player, new BlockPos(42, 69, 10)));
        assertTrue(box(overworld(), 41, 66, 10, 43, 68, 10, ModBlocks.VOID_PORTAL.get()));
    }

    @Test
    void anOpenFrameIsNotLit() throws Exception {
        start();
        ServerPlayer player = server.addPlayer("Builder2", overworld(), 20, 65, 20);
        frame(overworld(), new BlockPos(20, 65, 10), Direction.EAST, 2, 3);
        // Clearing one top-row block at (21, 69, 10) leaves the frame open.
        overworld().m_7731_(new BlockPos(21, 69, 10), Blocks.f_50016_.m_49966_(), 3);
        // Even a click on the intact corner fails, and the list keeps only the built-in portal.
        assertEquals(InteractionResult.PASS, overworld().useBlock(player, new BlockPos(20, 65, 10)));
        assertFalse(is(overworld(), 21, 66, 10, ModBlocks.VOID_PORTAL.get()));
        assertEquals(1, data().getOverworldPortals().size());
    }
}
