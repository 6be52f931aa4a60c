// Stand-in for the host's BlockBehaviour: what a block does when an entity is inside it or a
// player uses it, and its properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        boolean hasCollision = true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        /** The stand-in host breaks no blocks, so strength is not kept. */
        public Properties m_60913_(float hardness, float resistance) { return this; }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        /** The stand-in host computes no light, so the level is not kept. */
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) { return this; }
    }
}
