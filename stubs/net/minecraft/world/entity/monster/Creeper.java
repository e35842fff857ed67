// Stand-in for the game's creeper: explosion radius and powered flag, kept private and written/read only
// by its own save methods, which the mod reaches by reflection under their runtime names.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Creeper extends Mob {
    private int explosionRadius = 3;
    private boolean powered;

    public Creeper(Level level) {
        super(EntityType.f_20558_, level);
    }

    private void m_7380_(CompoundTag tag) {
        tag.m_128344_("ExplosionRadius", (byte) explosionRadius);
        tag.m_128379_("powered", powered);
    }

    private void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("ExplosionRadius", 99)) {
            explosionRadius = tag.m_128445_("ExplosionRadius");
        }
        powered = tag.m_128471_("powered");
    }

    public int getExplosionRadius() {
        return explosionRadius;
    }

    public boolean isPowered() {
        return powered;
    }

    @Override
    public boolean targetsPlayers() {
        return true;
    }
}
