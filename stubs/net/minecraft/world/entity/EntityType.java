// Stand-in for the host's EntityType: the kinds of entity the stand-in world holds.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Its null factory makes create throw NullPointerException, where the host's player type
     * creates null.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new);
    public static final EntityType<Pig> PIG = new EntityType<>("pig", Pig::new);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public String m_147048_() { return id; }

    public T create(Level level) { return factory.apply(this, level); }
}
