// Stand-in for the game's player: a living entity with a name.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name) {
        super(null, level);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
