// Stand-in for the game's effect table: the effects the mod gives, under their field names.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19613_ = new MobEffect("dark_aura");
    public static final MobEffect f_19619_ = new MobEffect("glowing");

    private MobEffects() {}
}
