// Stand-in for the host's Level; the stand-in's only levels are ServerLevels.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;

    protected Level() {
        // Always false, so no level here acts as a client level, unlike the host.
        this.f_46443_ = false;
    }

    public abstract ResourceKey<Level> m_46472_();

    public abstract MinecraftServer m_7654_();

    public abstract boolean m_46749_(BlockPos pos);

    public abstract LevelChunk m_6325_(int chunkX, int chunkZ);

    public abstract BlockPos m_5452_(Heightmap.Types type, BlockPos pos);

    public abstract Holder<Biome> m_204166_(BlockPos pos);

    public abstract GameRules m_46469_();

    public abstract void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
}
