// Stand-in for Forge's ModList: the loaded mods and the other mods the server is started with.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private volatile Set<String> mods = Set.of();
    private volatile Set<String> others = Set.of();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId) || others.contains(modId); }

    public void setMods(Set<String> mods) { this.mods = Set.copyOf(mods); }

    public void setOthers(Set<String> others) { this.others = Set.copyOf(others); }
}
