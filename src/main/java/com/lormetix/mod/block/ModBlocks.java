/*
 * Declares the mod's deferred block and item registers under the "lormetix" namespace and the
 * entries they hold: a portal block, a portal frame block, and an item form of the frame that
 * wraps the frame block.
 */
package com.lormetix.mod.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Both registers use the "lormetix" namespace; their RegistryObjects resolve only after these
     * registers are attached to the event bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "lormetix");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "lormetix");

    public static final RegistryObject<Block> VOID_PORTAL = BLOCKS.register("void_portal", VoidPortalBlock::new);
    public static final RegistryObject<Block> VOID_PORTAL_FRAME = BLOCKS.register("void_portal_frame", VoidPortalFrameBlock::new);
    /**
     * The item supplier calls VOID_PORTAL_FRAME.get(), so it only works once the block registry
     * has been filled. Forge fills blocks before items. The block and the item share the id
     * "void_portal_frame" without clashing, because they live in different registries.
     */
    public static final RegistryObject<Item> VOID_PORTAL_FRAME_ITEM = ITEMS.register("void_portal_frame", () -> new BlockItem(VOID_PORTAL_FRAME.get(), new Item.Properties()));
}
