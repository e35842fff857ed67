// Stand-in for an attribute on an entity: (base + additions) x (1 + MULTIPLY_BASE amounts)
// x each (1 + MULTIPLY_TOTAL amount).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.base = attribute.defaultValue();
    }

    public double m_22115_() {
        return base;
    }

    public void m_22125_(AttributeModifier modifier) {
        // A modifier with an id already present replaces it here; the game throws.
        modifiers.put(modifier.id(), modifier);
    }

    public double getValue() {
        double value = base;
        double multiplyBase = 1;
        double multiplyTotal = 1;
        for (AttributeModifier modifier : modifiers.values()) {
            switch (modifier.operation()) {
                case ADDITION -> value += modifier.amount();
                case MULTIPLY_BASE -> multiplyBase += modifier.amount();
                case MULTIPLY_TOTAL -> multiplyTotal *= 1 + modifier.amount();
            }
        }
        // Unclamped, unlike the game, which keeps it in the attribute's range.
        return value * multiplyBase * multiplyTotal;
    }
}
