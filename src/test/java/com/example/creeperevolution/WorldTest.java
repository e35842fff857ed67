/*
 * Checks what the mod does to mobs as they join and die: a spawning creeper takes the health,
 * attributes, explosion, charge, effects and name of the current level once, within config
 * switches and caps; creepers and skeletons of high enough level ride carrier phantoms; creeper
 * kills raise the count; and a level 8 creeper may split into clones. Each creeper reflects the
 * level forced just before it spawns.
 */
package com.example.creeperevolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.creeperevolution.util.PhantomRiderChaseGoal;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

class WorldTest extends ModHarness {
    /**
     * Forces the evolution level before spawning, since a creeper takes the level current when it
     * joins.
     */
    private Creeper creeperAt(int level) throws Exception {
        run("/creeperevolution setlevel " + level);
        return (Creeper) spawn("creeper");
    }

    @Test
    void spawnedCreeperGetsItsLevelOnceAndForAll() throws Exception {
        // Mounting is off so the level 8 creeper spawns without a carrier phantom.
        configure("phantomMountEnabled", "false");
        Creeper lv8 = creeperAt(8);
        // Level 8 gives 180 health, also its current health, a radius of 6 instead of 3, a charge,
        // two long effects, a visible name and the level tag.
        assertEquals(180.0, lv8.m_21233_());
        assertEquals(180.0, lv8.getHealth());
        assertEquals(0.55, lv8.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(1.0, lv8.m_21133_(Attributes.f_22278_));
        assertEquals(6, lv8.getExplosionRadius());
        assertTrue(lv8.isPowered());
        assertEquals("[dark_aura(1000000), glowing(1000000)]", lv8.getEffects().toString());
        assertEquals("アルティメットCreeper", lv8.getCustomName().getString());
        assertTrue(lv8.isCustomNameVisible());
        assertEquals(8, lv8.getPersistentData().m_128451_("CreeperEvolutionLevel"));

        run("/creeperevolution setlevel 0");
        // A second join event at level 0 leaves the level 8 values in place.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(lv8, level()));
        assertEquals(180.0, lv8.m_21233_());
        assertEquals(8, lv8.getPersistentData().m_128451_("CreeperEvolutionLevel"));

        Creeper lv0 = (Creeper) spawn("creeper");
        // Level 0 keeps the base 20 health and radius 3 with no charge or effects, but still gets
        // a name.
        assertEquals(20.0, lv0.m_21233_());
        assertEquals(3, lv0.getExplosionRadius());
        assertFalse(lv0.isPowered());
        assertTrue(lv0.getEffects().isEmpty());
        assertEquals("ノーマルCreeper", lv0.getCustomName().getString());

        Creeper named = EntityType.f_20558_.m_20615_(level());
        named.m_6593_(Component.m_237113_("Bob"));
        level().m_7967_(named);
        // A creeper that joins already named keeps its own name.
        assertEquals("Bob", named.getCustomName().getString());
    }

    @Test
    void switchesLeaveExplosionAndNameAlone() throws Exception {
        configure("explosionScalingEnabled", "false");
        configure("enableCustomName", "false");
        Creeper creeper = creeperAt(8);
        // With both switches off, level 8 keeps radius 3 and gets no charge or custom name, while
        // health still scales to 180.
        assertEquals(3, creeper.getExplosionRadius());
        assertFalse(creeper.isPowered());
        assertFalse(creeper.m_8077_());
        assertEquals(180.0, creeper.m_21233_());
    }

    @Test
    void healthIsCappedAndChargeNeedsBothListAndSwitch() throws Exception {
        configure("maxHealthCap", "50.0");
        configure("hpMultipliers", "[0.5, 1.0, 1.0, 2.0, 3.0, 4.0, 5.0, 7.0, 9.0]");
        configure("chargedLevels", "[true, false, false, false, false, true, true, true, true]");
        // Level 0 with multiplier 0.5 gives 20 × 0.5 = 10 health, and its true entry in the list
        // charges it.
        assertEquals(10.0, creeperAt(0).m_21233_());
        assertTrue(creeperAt(0).isPowered());
        assertFalse(creeperAt(1).isPowered());
        // Level 4 would be 20 × 3.0 = 60, cut to the cap of 50.
        assertEquals(50.0, creeperAt(4).m_21233_());

        configure("enableCharged", "false");
        // The switch overrides the list: level 0 is no longer charged.
        assertFalse(creeperAt(0).isPowered());
    }

    @Test
    void carrierPhantomFliesItsCreeperAtThePlayer() throws Exception {
        run("join Steve");
        // Level 3 spawns on foot; level 4 rides a phantom tagged as a carrier whose first goal is
        // the chase goal.
        assertFalse(creeperAt(3).m_20159_());
        Creeper creeper = creeperAt(4);
        Phantom phantom = assertInstanceOf(Phantom.class, creeper.m_20202_());
        assertTrue(phantom.getPersistentData().m_128471_("CreeperEvolutionCarrierPhantom"));
        assertInstanceOf(PhantomRiderChaseGoal.class, phantom.f_21345_.getGoals().get(0));

        double before = phantom.m_20185_();
        // One tick sets Steve as the creeper's target, aims the phantom at a point and moves it
        // toward smaller x, with the creeper sharing its x.
        run("tick");
        assertSame(host.player("Steve"), creeper.m_5448_());
        assertEquals("Vec3[x=0.0, y=64.5, z=0.0]", phantom.getMoveTargetPoint().toString());
        assertTrue(phantom.m_20185_() < before);
        assertEquals(phantom.m_20185_(), creeper.m_20185_());

        configure("phantomMountEnabled", "false");
        assertFalse(creeperAt(8).m_20159_());
    }

    @Test
    void mountIsSkippedForAPassengerAndForAMountedCreeper() throws Exception {
        run("/creeperevolution setlevel 5");
        Skeleton vehicle = EntityType.SKELETON.m_20615_(level());
        Creeper passenger = EntityType.f_20558_.m_20615_(level());
        // A creeper already riding a skeleton keeps that vehicle at level 5.
        passenger.m_7998_(vehicle, true);
        level().m_7967_(passenger);
        assertSame(vehicle, passenger.m_20202_());

        Creeper mounted = EntityType.f_20558_.m_20615_(level());
        // The mounted tag alone blocks a carrier, so no phantom exists afterward.
        mounted.getPersistentData().m_128379_("CreeperEvolutionPhantomMounted", true);
        level().m_7967_(mounted);
        assertFalse(mounted.m_20159_());
        assertTrue(all(Phantom.class).isEmpty());
    }

    @Test
    void creeperKillsCountTowardEvolution() throws Exception {
        run("join Steve", "join Alex", "/creeperevolution addkills 14");
        int id = spawn("creeper").m_19879_();
        // Alex's kill makes 14 + 1 = 15, crossing into level 1, so Alex gets the kill message, a
        // status packet and the subtitle, and the creeper is gone.
        String out = run("kill " + id + " Alex");
        assertEquals(15, data().getTotalKills());
        assertTrue(out.contains("[Alex] chat §a[Creeper Evolution] §fクリーパーを倒した! 累計撃破数: §e15 §f/ 現在の進化レベル: §6Lv.1"));
        assertTrue(out.contains("[Alex] packet creeper_evolution:main CreeperEvolutionStatusPacket"));
        assertTrue(out.contains("[Alex] packet ClientboundSetSubtitleTextPacket[text=§6第1世代：強化クリーパー]"));
        assertNull(level().getEntity(id));

        // A creeper killed with no player named and a skeleton killed by Steve both leave the
        // count at 15.
        run("kill " + spawn("creeper").m_19879_(), "kill " + spawn("skeleton").m_19879_() + " Steve");
        assertEquals(15, data().getTotalKills());

        configure("killCountPlayerOnly", "false");
        // With player-only counting off, a kill without a player counts too: 16.
        run("kill " + spawn("creeper").m_19879_());
        assertEquals(16, data().getTotalKills());
    }

    @Test
    void ultimateCreeperSplitsIntoClonesThatNeverSplit() throws Exception {
        configure("cloneChance", "1.0");
        configure("cloneCount", "3");
        configure("cloneMaxLevel", "5");
        configure("phantomMountEnabled", "false");
        // Chance 1.0 makes the split certain, up to 3 clones held to level 5.
        Creeper parent = creeperAt(8);
        run("kill " + parent.m_19879_());
        List<Creeper> clones = all(Creeper.class);
        // Only clones remain, since the parent died; between 1 and 3 of them.
        assertTrue(clones.size() >= 1 && clones.size() <= 3);
        for (Creeper clone : clones) {
            assertTrue(clone.getPersistentData().m_128471_("creeper_evolution_clone"));
            assertEquals(5, clone.getPersistentData().m_128451_("CreeperEvolutionLevel"));
            // Level 5 health is 20 × 4.0 = 80 under the default multiplier list.
            assertEquals(80.0, clone.m_21233_());
            assertEquals("電撃Creeper", clone.getCustomName().getString());
            assertTrue(Math.abs(clone.m_20185_() - parent.m_20185_()) <= 1.5);
            assertTrue(Math.abs(clone.m_20189_() - parent.m_20189_()) <= 1.5);
        }
        run("kill " + clones.get(0).m_19879_());
        // Killing a clone takes one creeper away and adds none.
        assertEquals(clones.size() - 1, all(Creeper.class).size());
    }

    @Test
    void onlyATaggedLevelEightCreeperClonesWhileEnabled() throws Exception {
        configure("cloneChance", "1.0");
        configure("phantomMountEnabled", "false");
        // Level 7 does not clone even at chance 1.0.
        run("kill " + creeperAt(7).m_19879_());
        Creeper untagged = EntityType.f_20558_.m_20615_(level());
        untagged.getPersistentData().m_128405_("CreeperEvolutionLevel", 8);
        // Level 8 without the applied tag does not clone.
        untagged.die(new DamageSource(null));
        Creeper clone = EntityType.f_20558_.m_20615_(level());
        clone.getPersistentData().m_128379_("CreeperEvolutionApplied", true);
        clone.getPersistentData().m_128405_("CreeperEvolutionLevel", 8);
        clone.getPersistentData().m_128379_("creeper_evolution_clone", true);
        // A creeper tagged as a clone does not clone, even with both other tags.
        clone.die(new DamageSource(null));
        assertTrue(all(Creeper.class).isEmpty());

        configure("enableClone", "false");
        // With cloning off, a level 8 kill leaves no creeper.
        run("kill " + creeperAt(8).m_19879_());
        assertTrue(all(Creeper.class).isEmpty());
    }

    @Test
    void skeletonRidesACarrierThatGoesWithIt() throws Exception {
        configure("skeletonPhantomRiderMinEvolutionLevel", "2");
        run("/creeperevolution setlevel 1");
        // At level 1, below the minimum of 2, a skeleton spawns on foot.
        assertFalse(spawn("skeleton").m_20159_());
        run("/creeperevolution setlevel 2");
        Skeleton rider = (Skeleton) spawn("skeleton");
        Phantom carrier = assertInstanceOf(Phantom.class, rider.m_20202_());
        assertInstanceOf(PhantomRiderChaseGoal.class, carrier.f_21345_.getGoals().get(0));
        run("kill " + rider.m_19879_());
        // Killing the rider also removes its carrier.
        assertTrue(carrier.isRemoved());

        Skeleton wild = (Skeleton) spawn("skeleton");
        Phantom plain = EntityType.f_20509_.m_20615_(level());
        level().m_7967_(plain);
        // This skeleton spawned with its own carrier, which is removed before it rides a plain
        // phantom.
        wild.m_20202_().m_146870_();
        wild.m_7998_(plain, true);
        run("kill " + wild.m_19879_());
        // A phantom that is not a carrier outlives its dead rider.
        assertFalse(plain.isRemoved());
    }
}
