// Stand-in for Forge's MobSpawnEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public abstract class MobSpawnEvent extends Event {
    private final Mob mob;
    private final ServerLevelAccessor level;

    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level) {
        this.mob = mob;
        this.level = level;
    }

    public Mob getEntity() { return mob; }

    public ServerLevelAccessor getLevel() { return level; }

    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;

        /**
         * Takes no position, difficulty or spawner, which Forge's event carries.
         */
        public FinalizeSpawn(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) {
            super(mob, level);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() { return spawnType; }

        /** Keeps the mob out of the world; cancelling the event only skips its spawn setup. */
        public void setSpawnCancelled(boolean cancel) { getEntity().setSpawnCancelled(cancel); }
    }
}
