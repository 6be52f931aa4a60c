/*
 * Counts how long an entity stays in a portal block on the server and sends it through once the
 * count reaches the wait. Each contact tick adds one to a per-entity counter held in
 * EntityPortalState. Entities still under a TeleportService cooldown, or that VSPortalIntegration
 * reports as on a ship, are skipped and their count does not grow. The counter is cleared just
 * before TeleportService moves the entity.
 */
package com.lormetix.mod.block;

import com.lormetix.mod.capability.EntityPortalState;
import com.lormetix.mod.portal.TeleportService;
import com.lormetix.mod.portal.VSPortalIntegration;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The void portal: an entity that stands in it long enough travels to the paired portal.
 */
public class VoidPortalBlock extends Block {

    /** Ticks an entity stands in the portal before it travels. */
    public static final int PORTAL_WAIT_TICKS = 80;

    public VoidPortalBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(-1.0F).m_60953_(state -> 11));
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only the server counts and teleports; contacts on the client return at once.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (TeleportService.hasEntityCooldown(entity) || VSPortalIntegration.isEntityOnVSShip(entity, serverLevel)) return;

        EntityPortalState portalState = EntityPortalState.get(entity);
        portalState.incrementPortalTime();
        if (portalState.getPortalTime() >= PORTAL_WAIT_TICKS) {
            // Reset before the teleport, so the next stay in any portal starts counting from zero.
            portalState.resetPortalTime();
            TeleportService.teleport(entity, serverLevel);
        }
    }
}
