// Stand-in for the host's server: starts on a world folder with the mods loaded, reads the mods'
// dimensions, makes the levels, ticks them, and saves the world when it stops. A plain stand-in
// of vanilla's overworld is added: a flat world of plains.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.simibubi.create.AllBlocks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import org.slf4j.Logger;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record Stem(ChunkGenerator generator, int minY, int height) {
    }

    private final Path world;
    private final GameRules gameRules = new GameRules();
    private final Registry<Biome> biomes = new MappedRegistry<>(Registries.f_256952_);
    private final RegistryAccess.Frozen registryAccess = new RegistryAccess.Frozen() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            // Only the biome registry is here, and any other key throws; the host's registry
            // access holds every registry.
            if (key.equals(Registries.f_256952_)) return (Registry<E>) biomes;
            throw new IllegalStateException("Missing registry: " + key);
        }
    };
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private MinecraftServer(Path world) {
        this.world = world;
        Biomes.all().forEach(key -> biomes.register(key.m_135782_(), new Biome()));
    }

    /** Starts a server on the world folder, with the mod ids given loaded beside the mods found. */
    public static MinecraftServer start(Path world, String... otherMods) throws Exception {
        ModList.get().setOthers(Set.of(otherMods));
        ModLoader.loadMods();
        // Create registers its blocks as it loads.
        if (ModList.get().isLoaded("create")) AllBlocks.TRACK.get();
        MinecraftServer server = new MinecraftServer(world);
        Map<ResourceKey<Level>, Stem> stems = new LinkedHashMap<>();
        stems.put(Level.f_46428_, new Stem(new FlatLevelSource(new FixedBiomeSource(server.biomes.m_203636_(Biomes.f_48202_).orElseThrow())), -64, 384));
        for (Path root : ModLoader.getModRoots()) readDimensions(root, stems);
        ServerLifecycleHooks.setCurrentServer(server);
        for (ModConfig config : ModConfig.configs(ModConfig.Type.SERVER)) config.load(world.resolve("serverconfig"));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        for (Map.Entry<ResourceKey<Level>, Stem> e : stems.entrySet()) {
            ResourceLocation id = e.getKey().m_135782_();
            Path folder = e.getKey().equals(Level.f_46428_) ? world : world.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
            Stem stem = e.getValue();
            server.levels.put(e.getKey(), new ServerLevel(server, e.getKey(), stem.generator(), stem.minY(), stem.height(), folder));
        }
        for (ServerLevel level : server.levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        LOGGER.info("Server started on {} with levels {}", world, server.levels.keySet());
        return server;
    }

    /** Decodes each data/NAMESPACE/dimension/NAME.json under the root, with its dimension type. */
    private static void readDimensions(Path root, Map<ResourceKey<Level>, Stem> stems) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data, 3)) {
            // Only files directly in a dimension folder are read, so a dimension in a subfolder is
            // skipped, which the host's data pack loading would find.
            for (Path file : files.filter(p -> p.getNameCount() - data.getNameCount() == 3 && p.getParent().getFileName().toString().equals("dimension")
                    && p.getFileName().toString().endsWith(".json")).toList()) {
                String name = file.getFileName().toString();
                ResourceLocation id = new ResourceLocation(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - 5));
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                ResourceLocation typeId = new ResourceLocation(json.get("type").getAsString());
                // The dimension type is read only from the same mod root, so a type from the game
                // itself, such as minecraft:overworld, fails to load here.
                JsonObject type = JsonParser.parseString(Files.readString(data.resolve(typeId.getNamespace()).resolve("dimension_type")
                        .resolve(typeId.getPath() + ".json"))).getAsJsonObject();
                stems.put(ResourceKey.m_135785_(Registries.f_256858_, id), new Stem(ChunkGenerator.CODEC.decode(json.get("generator")),
                        type.get("min_y").getAsInt(), type.get("height").getAsInt()));
            }
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public RegistryAccess.Frozen m_206579_() { return registryAccess; }

    /** Runs the task on the server thread at the next tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public GameRules getGameRules() { return gameRules; }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            // An entity that changes level during this tick is not ticked again in its new one.
            Map<ServerLevel, List<Entity>> entities = new LinkedHashMap<>();
            levels.values().forEach(level -> entities.put(level, level.getEntities()));
            // Only entities tick; no chunk, block or level tick runs and no per-level tick event
            // is posted, as Forge's server would.
            entities.forEach(ServerLevel::tickEntities);
            for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    public ServerPlayer addPlayer(String name, ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.m_6034_(x, y, z);
        // No login event is posted for this player, unlike a player joining the host's server.
        level.addFreshEntity(player);
        return player;
    }

    public void disconnect(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.setRemoved();
        ((ServerLevel) player.m_9236_()).removeEntity(player);
    }

    /** Reads the server configs again and tells their mods. */
    public void reloadConfigs() throws IOException {
        for (ModConfig config : ModConfig.configs(ModConfig.Type.SERVER)) {
            config.load(world.resolve("serverconfig"));
            ModLoader.getModEventBus(config.getModId()).post(new ModConfigEvent.Reloading(config));
        }
    }

    public void stop() throws IOException {
        // Stopping posts no stopping, stopped or level unload events, which Forge's server posts.
        for (ServerLevel level : levels.values()) level.save();
        ModConfig.configs(ModConfig.Type.SERVER).forEach(ModConfig::unload);
        ServerLifecycleHooks.setCurrentServer(null);
        LOGGER.info("Server stopped, world saved in {}", world);
    }
}
