// Stand-in for the game's mob effect: its name.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
