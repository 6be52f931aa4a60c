/*
 * Moves entities through the portal blocks tick by tick to check the travel rules: the wait before
 * travel, the cooldown after arrival, where entities land, which entities may not travel, and when
 * the per-entity portal time is reset or dropped. add spawns an entity at a position. find looks
 * an entity up by UUID in a given level, so a travelled entity can be located in its new level.
 */
package com.lormetix.mod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormetix.mod.HostTest;
import com.lormetix.mod.capability.EntityPortalState;
import com.lormetix.mod.portal.TeleportService;

import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.entity.ShipMountingEntity;

class VoidPortalBlockTest extends HostTest {

    /**
     * The position is set before spawning, so the entity is inside or beside a portal from its
     * first tick.
     */
    private <T extends Entity> T add(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.create(level);
        entity.m_6034_(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    private static Entity find(ServerLevel level, Entity entity) {
        return level.getEntities().stream().filter(e -> e.m_20148_().equals(entity.m_20148_())).findFirst().orElse(null);
    }

    @Test
    void playerAndMobTravelToTheReturnPortalAndBackAfterTheCooldown() throws Exception {
        start();
        // Both start inside the first overworld portal, which PortalManagerTest shows fills x 1-7,
        // y 65-72 at z 1.
        ServerPlayer player = server.addPlayer("Traveller", overworld(), 4.5, 66, 1.5);
        Zombie zombie = add(EntityType.ZOMBIE, overworld(), 2.5, 67, 1.5);
        // 79 ticks give a portal time of 79, one short of the 80 that triggers travel.
        server.tick(VoidPortalBlock.PORTAL_WAIT_TICKS - 1);
        assertSame(overworld(), player.m_9236_());

        server.tick(1);
        assertSame(voidRealm(), player.m_9236_());
        // Both arrive one block above the void return portal's recorded centre, (0, 129, 0).
        assertEquals(new BlockPos(0, 130, 0), player.m_20183_());
        Entity arrived = find(voidRealm(), zombie);
        assertTrue(zombie.m_213877_() && arrived != null);
        assertEquals(new BlockPos(0, 130, 0), arrived.m_20183_());
        assertTrue(TeleportService.hasEntityCooldown(player) && TeleportService.hasEntityCooldown(arrived));
        // A sound is recorded at the block the player left from and at the arrival block.
        assertTrue(overworld().sounds.contains(new BlockPos(4, 66, 1)) && voidRealm().sounds.contains(new BlockPos(0, 130, 0)));

        // They still stand in the return portal: the 80-tick cooldown, then the wait, then back.
        server.tick(TeleportService.COOLDOWN_TICKS + VoidPortalBlock.PORTAL_WAIT_TICKS - 2);
        assertSame(voidRealm(), player.m_9236_());
        server.tick(2);
        assertSame(overworld(), player.m_9236_());
        // Again one block above the recorded overworld centre, (4, 65, 1).
        assertEquals(new BlockPos(4, 66, 1), player.m_20183_());
        assertTrue(find(overworld(), zombie) != null && find(voidRealm(), zombie) == null);
    }

    @Test
    void withNoRecordedPortalEntitiesKeepTheirXAndZ() throws Exception {
        start();
        // Emptying both lists leaves no recorded destination. The player keeps its own x and z,
        // and the zombie below lands at y 129, one above the default heightOffset of 128.
        data().getOverworldPortals().clear();
        data().getVoidPortals().clear();
        voidRealm().m_7731_(new BlockPos(40, 200, 40), ModBlocks.VOID_PORTAL.get().m_49966_(), 3);
        ServerPlayer player = server.addPlayer("Wanderer", voidRealm(), 40.5, 200, 40.5);
        server.tick(VoidPortalBlock.PORTAL_WAIT_TICKS);
        assertSame(overworld(), player.m_9236_());
        assertEquals(new BlockPos(40, 65, 40), player.m_20183_());

        // Cleared again before the second trip, so it also finds no recorded destination.
        data().getOverworldPortals().clear();
        data().getVoidPortals().clear();
        Zombie zombie = add(EntityType.ZOMBIE, overworld(), 4.5, 66, 1.5);
        server.tick(VoidPortalBlock.PORTAL_WAIT_TICKS);
        assertEquals(new BlockPos(4, 129, 1), find(voidRealm(), zombie).m_20183_());
    }

    @Test
    void passengersShipsCarriagesAndEntitiesOnShipsStay() throws Exception {
        // Starts with the two mods whose riders, ships and carriages the portal must leave in
        // place.
        start("valkyrienskies", "create");
        Zombie rider = add(EntityType.ZOMBIE, overworld(), 2.5, 66, 1.5);
        rider.startRiding(add(EntityType.PIG, overworld(), 2.5, 60, 1.5));
        Zombie onShip = add(EntityType.ZOMBIE, overworld(), 6.5, 66, 1.5);
        // The ship's box spans x 5-7, y 60-80, z 0-2, which contains the onShip zombie at (6.5,
        // 66, 1.5).
        VSGameUtilsKt.addShip(overworld(), new BlockPos(5, 60, 0), new BlockPos(7, 80, 2));
        List<Entity> others = List.of(add(CarriageContraptionEntity.TYPE, overworld(), 3.5, 66, 1.5),
                add(ShipMountingEntity.TYPE, overworld(), 4.5, 66, 1.5));
        // Five ticks past the wait, any entity allowed to travel would already have gone.
        server.tick(VoidPortalBlock.PORTAL_WAIT_TICKS + 5);
        for (Entity e : List.of(rider, onShip, others.get(0), others.get(1))) assertSame(overworld(), e.m_9236_(), e.toString());
        assertTrue(voidRealm().getEntities().isEmpty());
        // No trip happened, so no scattered pair was built; PortalManagerTest shows each trip adds
        // one.
        assertEquals(0, data().getScatteredPortalCount());
    }

    @Test
    void portalTimeResetsOutsideCooldownCountsDownAndStateIsDroppedOnLogoutAndDeath() throws Exception {
        start();
        ServerPlayer player = server.addPlayer("Visitor", overworld(), 4.5, 66, 1.5);
        // Ten contact ticks count up to 10. Stepping out to z 6.5 sets the count back to 0 within
        // one tick.
        server.tick(10);
        assertEquals(10, EntityPortalState.get(player).getPortalTime());
        player.m_6034_(4.5, 66, 6.5);
        server.tick(1);
        assertEquals(0, EntityPortalState.get(player).getPortalTime());

        Zombie zombie = add(EntityType.ZOMBIE, overworld(), 5.5, 66, 6.5);
        // The zombie stands outside the portal, so only its cooldown runs down over these ticks.
        TeleportService.setEntityCooldown(zombie);
        server.tick(TeleportService.COOLDOWN_TICKS - 1);
        assertTrue(TeleportService.hasEntityCooldown(zombie));
        server.tick(1);
        assertFalse(TeleportService.hasEntityCooldown(zombie));

        player.m_6034_(4.5, 66, 1.5);
        zombie.m_6034_(5.5, 66, 1.5);
        // After five ticks in the portal, logging out clears the player's count, while the zombie
        // keeps its 5 until it dies.
        server.tick(5);
        server.disconnect(player);
        assertEquals(0, EntityPortalState.get(player).getPortalTime());
        assertEquals(5, EntityPortalState.get(zombie).getPortalTime());
        zombie.die();
        assertEquals(0, EntityPortalState.get(zombie).getPortalTime());
    }
}
