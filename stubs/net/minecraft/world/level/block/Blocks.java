// Stand-in for the host's Blocks: the vanilla blocks that the mod and the stand-in world use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * A plain Block, where the host uses an AirBlock.
     */
    public static final Block f_50016_ = register("air", BlockBehaviour.Properties.m_284310_().m_60910_());
    /**
     * These get default properties, unlike the host, where each has its own strength, sound and
     * map color.
     */
    public static final Block f_50069_ = register("stone");
    public static final Block f_50493_ = register("dirt");
    public static final Block f_50440_ = register("grass_block");
    public static final Block f_49992_ = register("sand");
    public static final Block f_50062_ = register("sandstone");
    public static final Block f_50127_ = register("snow_block");
    public static final Block f_152550_ = register("deepslate");
    public static final Block f_50752_ = register("bedrock");
    public static final Block f_49997_ = register("coal_ore");
    public static final Block f_49996_ = register("iron_ore");
    public static final Block f_152505_ = register("copper_ore");
    public static final Block f_49995_ = register("gold_ore");
    public static final Block f_50173_ = register("redstone_ore");
    public static final Block f_50059_ = register("lapis_ore");
    public static final Block f_50089_ = register("diamond_ore");
    public static final Block f_50264_ = register("emerald_ore");

    private static Block register(String id) {
        return register(id, BlockBehaviour.Properties.m_284310_());
    }

    private static Block register(String id, BlockBehaviour.Properties properties) {
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }
}
