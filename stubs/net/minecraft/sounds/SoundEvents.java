// Stand-in for the game's sound table: the sounds the mod plays, under their field names.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_12563_ = new SoundEvent("f_12563_");
    public static final SoundEvent f_12275_ = new SoundEvent("f_12275_");

    private SoundEvents() {}
}
