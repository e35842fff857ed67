// Stand-in for the game's phantom: flies a step toward its private move target each tick; the mod sets
// that field by reflection under its runtime name.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Phantom extends Mob {
    private Vec3 f_33097_;

    public Phantom(Level level) {
        super(EntityType.f_20509_, level);
    }

    public Vec3 getMoveTargetPoint() {
        return f_33097_;
    }

    @Override
    public void move() {
        if (f_33097_ == null) return;
        double dx = f_33097_.x() - x, dy = f_33097_.y() - y, dz = f_33097_.z() - z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = Math.min(distance, m_21133_(Attributes.f_22279_));
        if (distance > 0) {
            m_7678_(x + dx / distance * step, y + dy / distance * step, z + dz / distance * step, m_146908_(), 0f);
        }
    }
}
