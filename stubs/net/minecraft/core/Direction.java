// Stand-in for the host's Direction: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z), SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    /**
     * Axis has no methods here, unlike the host's, which tests horizontal and picks coordinates.
     */
    public enum Axis { X, Y, Z }

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final Axis axis;

    Direction(int stepX, int stepY, int stepZ, Axis axis) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.axis = axis;
    }

    public Direction m_122424_() {
        for (Direction d : values()) {
            if (d.stepX == -stepX && d.stepY == -stepY && d.stepZ == -stepZ) return d;
        }
        throw new IllegalStateException();
    }

    public Axis m_122434_() { return axis; }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }
}
