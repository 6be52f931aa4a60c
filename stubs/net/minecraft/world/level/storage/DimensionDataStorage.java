// Stand-in for the host's DimensionDataStorage: SavedData by name, kept as JSON files in the
// level's data folder.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            // JSON files, where the host writes compressed NBT .dat files.
            Path file = folder.resolve(n + ".json");
            if (!Files.exists(file)) return create.get();
            try {
                return load.apply(CompoundTag.fromJson(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * Throws on a write error, where the host logs it and goes on.
     */
    public void save() throws IOException {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            Files.createDirectories(folder);
            Files.writeString(folder.resolve(e.getKey() + ".json"), e.getValue().m_7176_(new CompoundTag()).toString());
            e.getValue().setDirty(false);
        }
    }
}
