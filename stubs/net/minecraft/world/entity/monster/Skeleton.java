// Stand-in for the game's skeleton.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Skeleton extends Mob {
    /**
     * Takes no entity type, unlike the game's.
     */
    public Skeleton(Level level) {
        super(EntityType.SKELETON, level);
    }

    @Override
    public boolean targetsPlayers() {
        return true;
    }
}
