/*
 * Steers the phantom while a Mob rides it and that Mob has a live attack target. On each m_8037_
 * call, it writes a point half a block above the target into the phantom's private moveTargetPoint
 * field, and the phantom's own flight logic then heads there. The field is looked up once by
 * reflection. If that lookup fails, the goal never starts and the phantom keeps its usual flight.
 */
package com.example.creeperevolution.util;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/** Steers a carrier phantom towards the attack target of the mob riding it. */
public final class PhantomRiderChaseGoal extends Goal {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * This stays null when the lookup failed, and m_8036_ checks for that before the goal can run.
     */
    private static final Field MOVE_TARGET_POINT_FIELD;
    static {
        Field f = null;
        try {
            f = Phantom.class.getDeclaredField("f_33097_"); // moveTargetPoint
            f.setAccessible(true);
        } catch (ReflectiveOperationException | SecurityException e) {
            LOGGER.error("[CreeperEvolution] Could not access Phantom#moveTargetPoint via reflection. Carrier phantoms will fall back to normal wild-Phantom flight (circle/occasional swoop) instead of chasing their rider's target.", e);
        }
        MOVE_TARGET_POINT_FIELD = f;
    }

    private final Phantom phantom;

    public PhantomRiderChaseGoal(Phantom phantom) {
        this.phantom = phantom;

        // Occupies the MOVE slot like any other flying-move goal.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // This null check also covers m_8037_, which uses the field without checking it.
        return MOVE_TARGET_POINT_FIELD != null && this.hasLiveTarget();
    }

    @Override
    public boolean m_8045_() {
        // Unlike m_8036_, this does not recheck the field, because it is final and cannot change
        // once set.
        return this.hasLiveTarget();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.getRidingMobTarget();
        if (target == null) return;

        try {
            MOVE_TARGET_POINT_FIELD.set(this.phantom, new Vec3(target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_()));
        } catch (IllegalAccessException e) {
            LOGGER.error("[CreeperEvolution] Failed to set Phantom#moveTargetPoint for carrier phantom {}", this.phantom.m_20148_(), e);
        }
    }

    private boolean hasLiveTarget() {
        LivingEntity target = this.getRidingMobTarget();
        return target != null && target.m_6084_();
    }

    private LivingEntity getRidingMobTarget() {
        // Returns the target of the first Mob passenger and ignores any later passengers. Null
        // means no Mob is riding.
        for (Entity passenger : this.phantom.m_20197_()) {
            if (passenger instanceof Mob mob) {
                return mob.m_5448_();
            }
        }
        return null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
