// Stand-in for Forge's ForgeRegistries: blocks and items.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only blocks and items, of Forge's many registries.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new MappedRegistry<>(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new MappedRegistry<>(Registries.ITEM);
}
