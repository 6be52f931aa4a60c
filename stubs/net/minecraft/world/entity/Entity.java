// Stand-in for the host's Entity: a position in a level, an id and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private CompoundTag persistentData = new CompoundTag();
    private Entity vehicle;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }

    public BlockPos m_20183_() { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

    public Level m_9236_() { return level; }

    public double m_20185_() { return x; }

    public double m_20189_() { return z; }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public boolean m_20159_() { return vehicle != null; }

    /**
     * Only checks removal; the host's living entities also need health above zero.
     */
    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    public EntityType<?> m_6095_() { return type; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public CompoundTag getPersistentData() { return persistentData; }

    public void startRiding(Entity vehicle) { this.vehicle = vehicle; }

    /** Makes the arriving copy in the destination, with the same id and data, and removes this one. */
    public Entity m_5489_(ServerLevel destination) {
        if (removed) return null;
        Entity copy = type.create(destination);
        copy.uuid = uuid;
        copy.persistentData = persistentData.copy();
        copy.m_6034_(x, y, z);
        copy.yRot = yRot;
        copy.xRot = xRot;
        setRemoved();
        ((ServerLevel) level).removeEntity(this);
        destination.addFreshEntity(copy);
        return copy;
    }

    public void setRemoved() { removed = true; }

    protected void moveTo(Level level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    @Override
    public String toString() { return type.m_147048_() + "[" + uuid + "] at " + m_20183_() + " in " + level; }
}
