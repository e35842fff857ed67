// Stand-in for an effect on an entity.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible,
                                boolean showIcon) {
    @Override
    public String toString() {
        return effect.name() + "(" + duration + ")";
    }
}
