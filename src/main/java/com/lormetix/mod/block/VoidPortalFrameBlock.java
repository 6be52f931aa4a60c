/*
 * Turns a use of a frame block into a lit portal. On the server it asks PortalStructureChecker for
 * the closed frame around the clicked block, fills its opening, and records the portal's centre
 * with PortalManager, with a flag for whether the level is the void realm. Uses on the client, or
 * on a frame that doesn't close, return PASS.
 */
package com.lormetix.mod.block;

import com.lormetix.mod.dimension.ModDimensions;
import com.lormetix.mod.portal.PortalManager;
import com.lormetix.mod.portal.PortalStructureChecker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The frame of a manual void portal: using a block of a closed frame lights it.
 */
public class VoidPortalFrameBlock extends Block {

    public VoidPortalFrameBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(50.0F, 1200.0F));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

        PortalStructureChecker.PortalResult result = PortalStructureChecker.findPortal(serverLevel, pos);
        // No closed frame around this block, so nothing is filled or recorded.
        if (result == null) return InteractionResult.PASS;

        result.fill(serverLevel);
        // The flag is true only in the void realm. The frame test shows a void frame's centre
        // joining the void portal list and an overworld frame's centre joining the overworld list.
        PortalManager.registerManualPortal(serverLevel.m_7654_(), result.center(),
                serverLevel.m_46472_().equals(ModDimensions.VOID_REALM_KEY));
        return InteractionResult.SUCCESS;
    }
}
