/*
 * Replaces the vanilla creeper renderer with a subclass that can draw chosen creepers larger. On
 * the client the renderer is registered once on the mod bus. Each frame its scale step first runs
 * the normal creeper scaling, then applies an extra uniform scale. This extra scale is only added
 * when visual scaling is enabled in Config and the creeper's entity id is flagged in
 * CreeperEvolutionClientState.
 */
package com.example.creeperevolution.client;

import com.example.creeperevolution.Config;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "creeper_evolution", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CreeperEvolutionRenderers {
    private CreeperEvolutionRenderers() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityType.f_20558_, MegaCreeperRenderer::new);
    }

    private static final class MegaCreeperRenderer extends CreeperRenderer {
        MegaCreeperRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        protected void m_7546_(Creeper creeper, PoseStack poseStack, float partialTickTime) {
            super.m_7546_(creeper, poseStack, partialTickTime);

            if (!Config.enableVisualScaling) {
                return;
            }

            if (!CreeperEvolutionClientState.isMega(creeper.m_19879_())) {
                return;
            }

            float factor = (float) Config.visualScaleFactor;
            poseStack.m_85841_(factor, factor, factor);
        }
    }
}
