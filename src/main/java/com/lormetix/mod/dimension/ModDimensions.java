package com.lormetix.mod.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class ModDimensions {
    
    /**
     * Identifies the level lormetix:void_realm; lookups by this key find nothing unless a
     * dimension with that id exists.
     */
    public static final ResourceKey<Level> VOID_REALM_KEY = ResourceKey.m_135785_(
        Registries.f_256858_,
        new ResourceLocation("lormetix", "void_realm")
    );
}
