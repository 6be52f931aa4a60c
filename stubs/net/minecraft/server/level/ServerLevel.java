// Stand-in for the host's ServerLevel: chunks generated on first access, the blocks changed since
// and the generated chunks saved with the world, entities ticked in it, and its saved data.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level implements WorldGenLevel {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final ChunkGenerator generator;
    private final int minY;
    private final int height;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    /** Chunks generated in this or an earlier run; the world keeps them. */
    private final Set<Long> generated = new HashSet<>();
    /** Blocks set after generation, by position, as block ids. */
    private final Map<BlockPos, String> changes = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** Where sounds were played, in order. */
    public final List<BlockPos> sounds = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, int minY, int height, Path folder)
            throws IOException {
        this.server = server;
        this.dimension = dimension;
        this.generator = generator;
        this.minY = minY;
        this.height = height;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
        Path blocks = folder.resolve("blocks.json");
        if (Files.exists(blocks)) {
            JsonObject json = JsonParser.parseString(Files.readString(blocks)).getAsJsonObject();
            json.getAsJsonArray("chunks").forEach(e -> generated.add(e.getAsLong()));
            json.getAsJsonObject("blocks").entrySet().forEach(e -> {
                String[] p = e.getKey().split(",");
                changes.put(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])), e.getValue().getAsString());
            });
        }
    }

    @Override
    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public ChunkGenerator getGenerator() { return generator; }

    @Override
    public GameRules m_46469_() { return server.getGameRules(); }

    @Override
    public int m_141928_() { return height; }

    /**
     * Generates a missing chunk in full at once, passing null where the host supplies generation
     * context; the host generates in stages.
     */
    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        LevelChunk chunk = chunks.get(pos.toLong());
        if (chunk != null) return chunk;
        chunk = new LevelChunk(pos, minY, height);
        generator.m_255037_(server.m_206579_(), null, null, chunk, null);
        generator.m_213974_(Runnable::run, null, null, null, chunk).join();
        generator.m_213609_(this, chunk, null);
        // A changed block comes back as its block's default state, so state properties set before
        // saving are lost; the host saves full block states.
        for (Map.Entry<BlockPos, String> e : changes.entrySet()) {
            if (e.getKey().m_123341_() >> 4 != chunkX || e.getKey().m_123343_() >> 4 != chunkZ) continue;
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(e.getValue()));
            // Blocks of mods that are not loaded now are dropped, as the host drops them.
            if (block != null) chunk.m_6978_(e.getKey(), block.m_49966_(), false);
        }
        chunks.put(pos.toLong(), chunk);
        generated.add(pos.toLong());
        return chunk;
    }

    /**
     * True for any chunk generated in this or an earlier run, even one not in memory, where the
     * host counts only loaded chunks.
     */
    @Override
    public boolean m_46749_(BlockPos pos) { return generated.contains(new ChunkPos(pos).toLong()); }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).m_8055_(pos);
    }

    /**
     * Ignores the flags, which in the host choose neighbour updates and client syncing.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < minY || pos.m_123342_() >= minY + height) return false;
        m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).m_6978_(pos, state, false);
        changes.put(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), ForgeRegistries.BLOCKS.getKey(state.getBlock()).toString());
        return true;
    }

    @Override
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        LevelChunk chunk = m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        for (int y = minY + height - 1; y >= minY; y--) {
            if (type.counts(chunk.m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))))
                return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        }
        return new BlockPos(pos.m_123341_(), minY, pos.m_123343_());
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return generator.m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2, null);
    }

    /**
     * Only logs and records the position; no sound reaches any player.
     */
    @Override
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        LOGGER.info("Sound {} at {} in {}", sound, pos, dimension.m_135782_());
        sounds.add(pos);
    }

    public List<Entity> getEntities() { return List.copyOf(entities); }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public Entity m_8791_(UUID uuid) {
        return entities.stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Spawns a mob of the type; a mob whose spawn FinalizeSpawn cancels is not added, and null returns. */
    public <T extends Mob> T spawnMob(EntityType<T> type, double x, double y, double z, MobSpawnType spawnType) {
        T mob = type.create(this);
        mob.m_6034_(x, y, z);
        MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob, this, spawnType));
        if (mob.isSpawnCancelled()) return null;
        addFreshEntity(mob);
        return mob;
    }

    /** A player uses the block at pos. */
    public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        return state.getBlock().m_6227_(state, this, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult());
    }

    /** Each of the entities is inside the block at its feet, then ticks. */
    public void tickEntities(List<Entity> entities) {
        for (Entity entity : entities) {
            if (entity.m_9236_() != this || entity.m_213877_()) continue;
            // entityInside is called only for the block at the feet, where the host calls it for
            // each block the entity's box touches.
            BlockPos pos = entity.m_20183_();
            BlockState state = m_8055_(pos);
            state.getBlock().m_7892_(state, this, pos, entity);
            if (entity.m_213877_()) continue;
            if (entity instanceof Player player) {
                // Only the END phase is posted, where the host posts START and END each tick.
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            } else if (entity instanceof LivingEntity living) {
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
            }
        }
    }

    /**
     * Writes chunk keys and changed block ids to blocks.json instead of the host's region files.
     */
    public void save() throws IOException {
        dataStorage.save();
        JsonObject json = new JsonObject();
        JsonArray chunkList = new JsonArray();
        generated.forEach(chunkList::add);
        JsonObject blocks = new JsonObject();
        changes.forEach((p, id) -> blocks.addProperty(p.m_123341_() + "," + p.m_123342_() + "," + p.m_123343_(), id));
        json.add("chunks", chunkList);
        json.add("blocks", blocks);
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("blocks.json"), json.toString());
    }

    @Override
    public String toString() { return "ServerLevel[" + dimension.m_135782_() + "]"; }
}
