// Stand-in for Create's TrackBlock: a track that faces a portal is joined to the portal's exit by
// a track laid there.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.api.contraption.train.PortalTrackProvider;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TrackBlock extends Block {
    public TrackBlock(Properties properties) {
        super(properties);
    }

    public void connectToPortal(ServerLevel level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.values()) {
            if (direction.m_122434_() == Direction.Axis.Y) continue;
            PortalTrackProvider.Exit exit = AllPortalTracks.findExit(level, new BlockFace(pos, direction));
            if (exit != null) exit.level().m_7731_(exit.face().getPos(), state, 3);
        }
    }
}
