// Stand-in for Forge's ModLoadingContext: the mod being constructed.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    /**
     * Adds to a static list, not to a mod container.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        ModConfig.register(new ModConfig(type, spec, activeModId));
    }

    void setActiveModId(String modId) { activeModId = modId; }
}
