// Stand-in for Create's PortalTrackProvider: where a train's track comes out of a portal.
package com.simibubi.create.api.contraption.train;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.server.level.ServerLevel;

@FunctionalInterface
public interface PortalTrackProvider {
    Exit findExit(ServerLevel level, BlockFace face);

    record Exit(ServerLevel level, BlockFace face) {
    }
}
