// Stand-in for a Valkyrien Skies ship entity.
package org.valkyrienskies.mod.common.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Only the constructor exists, unlike the Valkyrien Skies entity, which also carries the logic for
 * riding and steering ships.
 */
public class ShipMountingEntity extends Entity {
    public static final EntityType<ShipMountingEntity> TYPE = new EntityType<>("ship_mounting_entity", ShipMountingEntity::new);

    public ShipMountingEntity(EntityType<ShipMountingEntity> type, Level level) {
        super(type, level);
    }
}
