// Stand-in for the game's creeper renderer: its scale step leaves the pose as it is.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.monster.Creeper;

public class CreeperRenderer extends EntityRenderer<Creeper> {
    public CreeperRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    protected void m_7546_(Creeper creeper, PoseStack poseStack, float partialTick) {
    }

    @Override
    public void render(Creeper creeper, float partialTick, PoseStack poseStack) {
        m_7546_(creeper, poseStack, partialTick);
    }
}
