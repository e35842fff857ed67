// Stand-in for the game's sound event: its name.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
