// Stand-in for Forge's game-event (FORGE) bus holder; the host puts a new bus here at each start.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public final class MinecraftForge {
    public static EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
