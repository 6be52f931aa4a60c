package com.lormetix.mod.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.lormetix.mod.LormeTixMod;
import com.lormetix.mod.config.LormeTixConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Custom biome source that generates concentric rings of biomes around spawn.
 * The first biome stays at the center; the rest are shuffled by the seed.
 * 
 * Uses Holder resolution to properly integrate with Minecraft's biome system.
 */
@Mod.EventBusSubscriber(modid = "lormetix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VoidBiomeSource extends BiomeSource {
    
    // Every instance created; priming on ServerAboutToStartEvent resolves their holders.
    private static final List<VoidBiomeSource> ALL_INSTANCES =
            Collections.synchronizedList(new ArrayList<>());

    /**
     * Stores the seed and the unshuffled keys; the shuffle is redone on decode, so the order
     * depends only on these two fields.
     */
    public static final Codec<VoidBiomeSource> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            Codec.LONG.fieldOf("seed").forGetter(s -> s.seed),
            ResourceKey.m_195966_(Registries.f_256952_).listOf().fieldOf("ring_biomes").forGetter(s -> s.ringBiomeKeys)
        ).apply(instance, VoidBiomeSource::new)
    );

    private final long seed;
    private final List<ResourceKey<Biome>> ringBiomeKeys;
    private final List<ResourceKey<Biome>> shuffledKeys;

    // Null until resolveWith() or getHolders() is called.
    private volatile List<Holder<Biome>> resolvedHolders = null;
    
    /**
     * Every instance, including decoded ones, is added to ALL_INSTANCES and never removed.
     */
    public VoidBiomeSource(long seed, List<ResourceKey<Biome>> ringBiomeKeys) {
        this.seed = seed;
        this.ringBiomeKeys = List.copyOf(ringBiomeKeys);
        this.shuffledKeys = shuffleKeys(seed, ringBiomeKeys);
        ALL_INSTANCES.add(this);
    }

    // Resolves biome holders for every instance that has none yet.
    public static void primeRegistryAccess(RegistryAccess registryAccess) {
        Registry<Biome> reg = registryAccess.m_175515_(Registries.f_256952_);
        // Iterating a synchronizedList needs its lock held, or a concurrent constructor call can
        // throw ConcurrentModificationException.
        synchronized (ALL_INSTANCES) {
            for (VoidBiomeSource source : ALL_INSTANCES) {
                // Already-resolved instances are skipped, so priming again keeps holders from the
                // earlier registry.
                if (source.resolvedHolders == null) {
                    source.resolveWith(reg);
                }
            }
        }
        LormeTixMod.LOGGER.info("LormeTix: primed {} VoidBiomeSource instance(s)", ALL_INSTANCES.size());
    }

    // Fires on the server thread before the levels are created.
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Only instances built by now are resolved here; later ones rely on the fallback in
        // getHolders().
        primeRegistryAccess(event.getServer().m_206579_());
    }
    
    private void resolveWith(Registry<Biome> reg) {
        List<Holder<Biome>> result = new ArrayList<>();
        for (ResourceKey<Biome> key : shuffledKeys) {
            // Missing keys are skipped, so later rings shift inward and the list can be shorter
            // than shuffledKeys.
            reg.m_203636_(key).ifPresentOrElse(
                    result::add,
                    () -> LormeTixMod.LOGGER.warn("VoidBiomeSource: biome not found: {}", key.m_135782_())
            );
        }
        // Covers an empty key list too. If plains is also absent, the list stays empty.
        if (result.isEmpty()) {
            LormeTixMod.LOGGER.error("VoidBiomeSource: no holders resolved, falling back to plains");
            reg.m_203636_(Biomes.f_48202_).ifPresent(result::add);
        }
        // One volatile write of an immutable list, so readers see either null or the complete
        // list.
        resolvedHolders = List.copyOf(result);
    }

    // Returns the resolved holders. If not yet resolved, attempts one last
    // resolution via ServerLifecycleHooks before giving up.
    private List<Holder<Biome>> getHolders() {
        // Volatile fast path skips the lock; the second check inside stops a repeat resolution.
        if (resolvedHolders != null) return resolvedHolders;
        synchronized (this) {
            if (resolvedHolders != null) return resolvedHolders;
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // With no running server, holders stay null and the exception below is thrown.
            if (server != null) {
                resolveWith(server.m_206579_().m_175515_(Registries.f_256952_));
            }
        }
        if (resolvedHolders == null) {
            throw new IllegalStateException("VoidBiomeSource: holders not resolved before chunk generation.");
        }
        return resolvedHolders;
    }
    
    /**
     * Shuffles biome keys using the provided seed, keeping the first key in place.
     * Same seed = same order, different seed = different order.
     */
    private static List<ResourceKey<Biome>> shuffleKeys(long seed, List<ResourceKey<Biome>> keys) {
        if (keys.isEmpty()) return List.of();

        List<ResourceKey<Biome>> mutable = new ArrayList<>(keys);
        ResourceKey<Biome> center = mutable.remove(0);
        // A seeded Random makes the order repeatable: the same seed and keys always give the same
        // rings.
        Collections.shuffle(mutable, new Random(seed));
        mutable.add(0, center);

        return List.copyOf(mutable);
    }
    
    @Override
    @Nonnull
    protected Stream<Holder<Biome>> m_274359_() {
        // Unresolved holders yield an empty stream instead of an exception.
        try {
            return getHolders().stream();
        } catch (IllegalStateException e) {
            return Stream.empty();
        }
    }
    
    @Override
    @Nonnull
    public Holder<Biome> m_203407_(int x, int y, int z, @Nonnull Climate.Sampler sampler) {
        List<Holder<Biome>> holders = getHolders();
        // BiomeManager calls this with quart (1/4 block) coordinates.
        // Convert to real block coordinates before measuring distance.
        double bx = x * 4.0;
        double bz = z * 4.0;
        // Euclidean distance gives circular rings; y is ignored.
        double dist = Math.sqrt(bx * bx + bz * bz);
        // max(1, …) prevents division by zero.
        int ringWidth = Math.max(1, LormeTixConfig.BIOME_RING_WIDTH.get());
        int maxRadius = LormeTixConfig.MAX_RADIUS.get();
        if (dist > maxRadius) return holders.get(0);
        // E.g. ring width 128, distance 300 gives index 2. With 3 holders, distance 1000 gives
        // min(7, 2) = 2, so the last biome fills out to maxRadius.
        int idx = Math.min((int) (dist / ringWidth), holders.size() - 1);
        return holders.get(idx);
    }
    
    @Override
    @Nonnull
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }
    
    public static void registerCodec() {
        // Must run before any data naming lormetix:void_biome_source is decoded.
        Registry.m_122965_(
            BuiltInRegistries.f_256737_,
            new ResourceLocation("lormetix", "void_biome_source"),
            CODEC
        );
        
        LormeTixMod.LOGGER.info("LormeTix: registered VoidBiomeSource codec");
    }
}
