/*
 * Entry point that Forge constructs for the mod ID below. The constructor logs startup, registers
 * Config.SPEC as a common config, and then registers the network channel.
 */
package com.example.creeperevolution;

import com.example.creeperevolution.network.CreeperEvolutionNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(CreeperEvolutionMod.MOD_ID)
public class CreeperEvolutionMod {
    /**
     * Config's event-subscriber annotation references this value, so changing it also changes
     * which mod bus Config listens on.
     */
    public static final String MOD_ID = "creeper_evolution";

    private static final Logger LOGGER = LogUtils.getLogger();

    public CreeperEvolutionMod(FMLJavaModLoadingContext context) {
        LOGGER.info("[CreeperEvolution] Mod initializing (Ver 1.0 - complete edition)");
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        CreeperEvolutionNetwork.register();
    }
}
