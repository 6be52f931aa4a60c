/*
 * Builds the mod's server config spec in a static initializer. Its worldgen and gameplay sections
 * nest under "lormetix", so keys read like lormetix.worldgen.heightOffset. Each value handle is
 * usable through get() once Forge has loaded the spec.
 */
package com.lormetix.mod.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class LormeTixConfig {

    public static final ForgeConfigSpec.Builder SERVER_BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned only at the end of the static block, after every define call has been made.
     */
    public static final ForgeConfigSpec SERVER_SPEC;

    public static final ForgeConfigSpec.BooleanValue GENERATE_STRUCTURES;
    public static final ForgeConfigSpec.BooleanValue GENERATE_CAVES;
    public static final ForgeConfigSpec.BooleanValue GENERATE_ORES;
    public static final ForgeConfigSpec.BooleanValue INHERIT_OVERWORLD_ORES;
    public static final ForgeConfigSpec.IntValue HEIGHT_OFFSET;
    public static final ForgeConfigSpec.IntValue MAX_RADIUS;
    public static final ForgeConfigSpec.IntValue BIOME_RING_WIDTH;
    public static final ForgeConfigSpec.BooleanValue ALLOW_MOB_SPAWNING;
    public static final ForgeConfigSpec.IntValue RANDOM_TICK_SPEED;

    static {
        // Every push must be matched by a pop before build(). Here there are three pushes and
        // three pops.
        SERVER_BUILDER.comment("LormeTix Dimension Configuration").push("lormetix");

        SERVER_BUILDER.push("worldgen");

        GENERATE_STRUCTURES = SERVER_BUILDER
            .comment("Generate structures in the void realm")
            .define("generateStructures", false);

        GENERATE_CAVES = SERVER_BUILDER
            .comment("Generate caves in the void realm")
            .define("generateCaves", false);

        GENERATE_ORES = SERVER_BUILDER
            .comment("Generate vanilla ores in the void realm")
            .define("generateOres", true);

        INHERIT_OVERWORLD_ORES = SERVER_BUILDER
            .comment("Also inherit ore generation from other mods that add ores to the Overworld")
            .define("inheritOverworldOres", true);

        HEIGHT_OFFSET = SERVER_BUILDER
            .comment("Base surface Y level (100-350)")
            .defineInRange("heightOffset", 128, 100, 350);

        // The limits of 256..2000000 are enforced by the spec's range check. The default of
        // 2000000 sits at the upper bound.
        MAX_RADIUS = SERVER_BUILDER
            .comment("Max generation radius in blocks. Beyond this is void. Use large values (up to 2000000)")
            .defineInRange("maxRadius", 2000000, 256, 2000000);

        // Each ring is this many blocks wide. With 128, distances from 0 to 127 fall in the first
        // ring and 128 to 255 in the second.
        BIOME_RING_WIDTH = SERVER_BUILDER
            .comment("Width of each biome ring in blocks (32-512)")
            .defineInRange("biomeRingWidth", 128, 32, 512);

        // This pop returns to the "lormetix" level, so "gameplay" becomes a sibling of "worldgen".
        SERVER_BUILDER.pop();

        SERVER_BUILDER.push("gameplay");

        ALLOW_MOB_SPAWNING = SERVER_BUILDER
            .comment("Allow mob spawning in the void realm")
            .define("allowMobSpawning", false);

        RANDOM_TICK_SPEED = SERVER_BUILDER
            .comment("Random tick speed (0 = disabled)")
            .defineInRange("randomTickSpeed", 0, 0, 100);

        SERVER_BUILDER.pop();

        // Closes the "lormetix" section opened at the top.
        SERVER_BUILDER.pop();

        // build() captures only what was defined before it, so new settings must be added above
        // this line.
        SERVER_SPEC = SERVER_BUILDER.build();
    }
}
