// Stand-in for the game's AI goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public enum Flag {
        MOVE
    }

    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return m_8036_();
    }

    public void m_8037_() {
    }

    public boolean m_183429_() {
        return false;
    }

    /**
     * Keeps the passed set itself; the game copies its contents.
     */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags = flags;
    }
}
