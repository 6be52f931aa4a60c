// Stand-in for the host's LivingEntity; dying posts LivingDeathEvent.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Takes no damage source and removes at once, unlike the host.
     */
    public void die() {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        setRemoved();
        ((ServerLevel) level).removeEntity(this);
    }
}
