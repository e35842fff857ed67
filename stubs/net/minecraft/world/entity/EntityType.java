// Stand-in for the game's entity types: creates an entity of its kind in a level.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Creeper> f_20558_ = new EntityType<>("creeper", Creeper::new);
    public static final EntityType<Phantom> f_20509_ = new EntityType<>("phantom", Phantom::new);
    public static final EntityType<Skeleton> SKELETON = new EntityType<>("skeleton", Skeleton::new);

    private final String name;
    private final Function<Level, T> factory;

    private EntityType(String name, Function<Level, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    /**
     * Always makes an entity here; the game gives null when the type's feature flag is off in that
     * level.
     */
    public T m_20615_(Level level) {
        return factory.apply(level);
    }

    @Override
    public String toString() {
        return name;
    }
}
