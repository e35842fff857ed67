// Stand-in for the game's attribute table.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health", 20.0);
    /**
     * The game's default is 0.7, not 0.25.
     */
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.25);
    public static final Attribute f_22278_ = new Attribute("knockback_resistance", 0.0);

    private Attributes() {}
}
