// Stand-in for Create's AllBlocks: the track block.
package com.simibubi.create;

import com.simibubi.create.content.trains.track.TrackBlock;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class AllBlocks {
    public static final Entry<TrackBlock> TRACK = new Entry<>(new TrackBlock(BlockBehaviour.Properties.m_284310_().m_60910_()));

    static {
        // Registers the track when this class is first loaded, not through Create's registration
        // events.
        ForgeRegistries.BLOCKS.register(new ResourceLocation("create", "track"), TRACK.get());
    }

    public static final class Entry<T> implements Supplier<T> {
        private final T value;

        Entry(T value) {
            this.value = value;
        }

        @Override
        public T get() { return value; }
    }
}
