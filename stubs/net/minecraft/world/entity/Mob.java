// Stand-in for the host's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * No AI goals or navigation here, unlike the host's Mob.
 */
public abstract class Mob extends LivingEntity {
    private boolean spawnCancelled;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }

    public boolean isSpawnCancelled() { return spawnCancelled; }
}
