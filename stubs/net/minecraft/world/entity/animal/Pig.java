// Stand-in for the host's Pig: a mob that is not hostile, for the stand-in world.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Pig extends Mob {
    public Pig(EntityType<Pig> type, Level level) {
        super(type, level);
    }
}
