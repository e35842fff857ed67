// Stand-in for the game's particle table: the particles the mod sends, under their field names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123812_ = new ParticleOptions("f_123812_");
    public static final ParticleOptions f_123747_ = new ParticleOptions("f_123747_");

    private ParticleTypes() {}
}
