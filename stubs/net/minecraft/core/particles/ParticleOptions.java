// Stand-in for the game's particle type: its name.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
