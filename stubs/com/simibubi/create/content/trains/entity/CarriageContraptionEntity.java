// Stand-in for Create's train carriage entity.
package com.simibubi.create.content.trains.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Extends Entity directly; Create's carriage extends its oriented contraption entity.
 */
public class CarriageContraptionEntity extends Entity {
    public static final EntityType<CarriageContraptionEntity> TYPE = new EntityType<>("carriage_contraption", CarriageContraptionEntity::new);

    public CarriageContraptionEntity(EntityType<CarriageContraptionEntity> type, Level level) {
        super(type, level);
    }
}
