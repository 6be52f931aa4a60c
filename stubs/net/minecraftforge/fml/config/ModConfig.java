// Stand-in for Forge's ModConfig: a mod's config file, read with night-config.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private static final List<ModConfig> CONFIGS = new CopyOnWriteArrayList<>();

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public String getModId() { return modId; }

    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }

    public static void register(ModConfig config) { CONFIGS.add(config); }

    public static List<ModConfig> configs(Type type) {
        return CONFIGS.stream().filter(c -> c.type == type).toList();
    }

    /** Reads the file in the folder, writing it with defaults and comments where it needs them. */
    public void load(Path folder) throws IOException {
        Files.createDirectories(folder);
        Path file = folder.resolve(getFileName());
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        if (Files.exists(file)) config.load();
        if (spec.correct(config) > 0 || !Files.exists(file)) config.save();
        // No ModConfigEvent is posted and no file is watched, unlike Forge, which posts Loading
        // and later Reloading.
        spec.acceptConfig(config);
    }

    public void unload() { spec.acceptConfig(null); }
}
