package com.lormetix.mod.portal;

import com.lormetix.mod.block.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Detects and validates Nether-style void portal rings.
 *
 * Frame blocks  = {@link com.lormetix.mod.block.ModBlocks#VOID_PORTAL_FRAME}
 * Interior blocks that can be replaced or already are the portal: air, VOID_PORTAL
 *
 * Accepted sizes:
 *   - Minimum  2 inner width × 3 inner height
 *     (outer frame is inner+2 in each dimension → 4×5 total)
 *   - Maximum 21 inner width × 21 inner height
 *
 * Only rectangular frames are supported.
 */
public final class PortalStructureChecker {

    /** Minimum inner dimensions at which the portal may be lit. */
    public static final int MIN_WIDTH  = 2;
    /**
     * The frame adds one block on each side, so the largest accepted frame is 23×23 and the
     * smallest is 4×5.
     */
    public static final int MAX_WIDTH  = 21;
    public static final int MIN_HEIGHT = 3;
    public static final int MAX_HEIGHT = 21;

    private PortalStructureChecker() {}

    /**
     * Immutable result of a successful portal-frame scan.
     *
     * @param interiorBottomLeft world coords of the first interior block that
     *                           will become {@code VOID_PORTAL}, bottom-left
     *                           looking in the facing direction
     * @param width              inner width  (number of portal columns)
     * @param height             inner height (number of portal rows)
     * @param axis               axis (X or Z) along which the opening runs
     */
    public record PortalResult(BlockPos interiorBottomLeft, int width, int height, Direction.Axis axis) {

        /**
         * Fills the interior with {@code VOID_PORTAL} blocks.
         */
        public void fill(LevelAccessor level) {
            // X-axis portals extend east and Z-axis portals south, the same directions tryAxis
            // measured in.
            Direction along = (axis == Direction.Axis.X) ? Direction.EAST : Direction.SOUTH;
            BlockState portalState = ModBlocks.VOID_PORTAL.get().m_49966_();
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    level.m_7731_(interiorBottomLeft.m_5484_(along, w).m_6630_(h), portalState, 3);
                }
            }
        }

        /**
         * Returns the centre block position of the portal interior.
         */
        public BlockPos center() {
            Direction along = (axis == Direction.Axis.X) ? Direction.EAST : Direction.SOUTH;
            // Integer halves: a 2×3 interior gives an offset of 1 along and 1 up. For even widths,
            // this lands on the second of the two middle columns.
            return interiorBottomLeft.m_5484_(along, width / 2).m_6630_(height / 2);
        }
    }

    // ── Entry point ──────────────────────────────────────────────────────────

    /**
     * Attempts to detect a Nether-style portal frame around {@code frameClickedPos}.
     *
     * @param level             the world
     * @param frameClickedPos   the frame-blocks position that the player clicked
     * @return a {@link PortalResult} if a valid frame was found, or {@code null}
     */
    @Nullable
    public static PortalResult findPortal(LevelAccessor level, BlockPos frameClickedPos) {
        // Try both axes
        PortalResult resultX = tryAxis(level, frameClickedPos, Direction.Axis.X);
        // X is tried first, so a frame block shared by frames on both axes yields the X-axis
        // portal.
        if (resultX != null) return resultX;
        return tryAxis(level, frameClickedPos, Direction.Axis.Z);
    }

    // ── Axis scanner ─────────────────────────────────────────────────────────

    /**
     * Scans for a rectangular portal frame whose opening runs along {@code axis}.
     */
    @Nullable
    private static PortalResult tryAxis(LevelAccessor level, BlockPos anyFrameBlock, Direction.Axis axis) {
        // "along" moves horizontally within the portal plane
        Direction along   = (axis == Direction.Axis.X) ? Direction.EAST  : Direction.SOUTH;
        Direction against = along.m_122424_();

        // 1. Scan down to find bottom of the frame
        BlockPos bottomInCol = anyFrameBlock;
        // Both scans stop after 23 steps (the largest frame plus its corners), so a long run of
        // frame blocks cannot extend them.
        for (int i = 0; i < MAX_HEIGHT + 2; i++) {
            BlockPos below = bottomInCol.m_7495_();
            if (!isFrame(level, below)) break;
            bottomInCol = below;
        }

        // 2. Scan left to find bottom-left corner
        BlockPos bottomLeft = bottomInCol;
        // Starting from a side-column or bottom-row block, the down and left scans end on the
        // bottom-left corner.
        for (int i = 0; i < MAX_WIDTH + 2; i++) {
            BlockPos prev = bottomLeft.m_121945_(against);
            if (!isFrame(level, prev)) break;
            bottomLeft = prev;
        }

        // From a top-row block the scans above end on the top-left corner, so scan down the left
        // column to the bottom-left corner.
        for (int i = 0; i < MAX_HEIGHT + 2; i++) {
            BlockPos below = bottomLeft.m_7495_();
            if (!isFrame(level, below)) break;
            bottomLeft = below;
        }

        // 3. The block above the bottom-left corner must be frame
        if (!isFrame(level, bottomLeft.m_7494_())) return null;

        // 4. The first interior block (bottom-left)
        BlockPos interiorBL = bottomLeft.m_7494_().m_121945_(along);

        // 5. Scan right to determine width
        int innerW = 0;
        // The loop allows MAX_WIDTH + 1 open cells, so a frame one cell too wide is counted and
        // rejected below instead of being cut short.
        for (int i = 0; i <= MAX_WIDTH; i++) {
            BlockPos check = interiorBL.m_5484_(along, i);
            if (isFrame(level, check)) break;
            if (!canBePortal(level, check)) return null;
            innerW++;
        }
        if (innerW < MIN_WIDTH || innerW > MAX_WIDTH) return null;
        // The block just past the counted width must be frame. This also rejects the case where
        // the loop ran out without meeting frame.
        if (!isFrame(level, interiorBL.m_5484_(along, innerW))) return null;

        // 6. Scan upward to determine height
        int innerH = 0;
        for (int i = 0; i <= MAX_HEIGHT; i++) {
            BlockPos check = interiorBL.m_6630_(i);
            if (isFrame(level, check)) break;
            if (!canBePortal(level, check)) return null;
            innerH++;
        }
        if (innerH < MIN_HEIGHT || innerH > MAX_HEIGHT) return null;
        if (!isFrame(level, interiorBL.m_6630_(innerH))) return null;

        // 7. Verify the full frame perimeter
        // Bottom row
        for (int w = -1; w <= innerW; w++) {
            // The top and bottom rows run from -1 to innerW, covering all four corners, so the
            // side columns below check only the inner rows.
            if (!isFrame(level, interiorBL.m_5484_(along, w).m_7495_())) return null;
        }
        // Top row
        for (int w = -1; w <= innerW; w++) {
            if (!isFrame(level, interiorBL.m_5484_(along, w).m_6630_(innerH))) return null;
        }
        // Left column
        for (int h = 0; h < innerH; h++) {
            if (!isFrame(level, interiorBL.m_121945_(against).m_6630_(h))) return null;
        }
        // Right column
        for (int h = 0; h < innerH; h++) {
            if (!isFrame(level, interiorBL.m_5484_(along, innerW).m_6630_(h))) return null;
        }

        // 8. Verify the interior contains no foreign blocks (must be air or portal)
        for (int h = 0; h < innerH; h++) {
            // Steps 5 and 6 checked only the bottom row and left column; this checks every
            // interior cell.
            for (int w = 0; w < innerW; w++) {
                BlockPos ip = interiorBL.m_5484_(along, w).m_6630_(h);
                if (!canBePortal(level, ip)) return null;
            }
        }

        return new PortalResult(interiorBL, innerW, innerH, axis);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean isFrame(LevelAccessor level, BlockPos pos) {
        return level.m_8055_(pos).m_60713_(ModBlocks.VOID_PORTAL_FRAME.get());
    }

    private static boolean canBePortal(LevelAccessor level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        // Air or an existing VOID_PORTAL counts as fillable, so a frame that is already lit is
        // still detected.
        return s.m_60795_() || s.m_60713_(ModBlocks.VOID_PORTAL.get());
    }
}
