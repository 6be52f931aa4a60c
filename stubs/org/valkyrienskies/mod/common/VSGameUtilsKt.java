// Stand-in for Valkyrien Skies' VSGameUtilsKt: ships, each over a box of block positions.
package org.valkyrienskies.mod.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class VSGameUtilsKt {
    public record Ship(Level level, BlockPos min, BlockPos max) {
        boolean contains(Level level, BlockPos p) {
            return level == this.level
                    && p.m_123341_() >= min.m_123341_() && p.m_123341_() <= max.m_123341_()
                    && p.m_123342_() >= min.m_123342_() && p.m_123342_() <= max.m_123342_()
                    && p.m_123343_() >= min.m_123343_() && p.m_123343_() <= max.m_123343_();
        }
    }

    private static final List<Ship> SHIPS = new CopyOnWriteArrayList<>();

    public static Ship addShip(Level level, BlockPos min, BlockPos max) {
        Ship ship = new Ship(level, min, max);
        SHIPS.add(ship);
        return ship;
    }

    /** The ship that manages the position, or null. */
    public static Ship getShipObjectManagingPos(Level level, BlockPos pos) {
        // Matches by the box given to addShip, whereas Valkyrien Skies matches by the shipyard
        // chunks each ship claims.
        return SHIPS.stream().filter(s -> s.contains(level, pos)).findFirst().orElse(null);
    }
}
