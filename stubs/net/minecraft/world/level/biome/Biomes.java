// Stand-in for the host's Biomes: the vanilla biome ids that the mod and its dimension name.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biomes {
    /**
     * Only these sixteen keys are made, unlike the host's full vanilla list; all() has no host
     * counterpart.
     */
    private static final List<ResourceKey<Biome>> ALL = new ArrayList<>();

    public static final ResourceKey<Biome> f_48202_ = register("plains");
    public static final ResourceKey<Biome> f_186758_ = register("jagged_peaks");
    public static final ResourceKey<Biome> f_186757_ = register("frozen_peaks");
    public static final ResourceKey<Biome> f_186759_ = register("stony_peaks");
    public static final ResourceKey<Biome> f_186756_ = register("snowy_slopes");
    public static final ResourceKey<Biome> f_186755_ = register("grove");
    public static final ResourceKey<Biome> f_186754_ = register("meadow");
    public static final ResourceKey<Biome> f_186765_ = register("windswept_hills");
    public static final ResourceKey<Biome> f_186766_ = register("windswept_gravelly_hills");
    public static final ResourceKey<Biome> f_186767_ = register("windswept_forest");

    static {
        for (String id : List.of("forest", "birch_forest", "snowy_plains", "desert", "savanna", "taiga")) register(id);
    }

    private static ResourceKey<Biome> register(String id) {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id));
        ALL.add(key);
        return key;
    }

    public static List<ResourceKey<Biome>> all() { return ALL; }
}
