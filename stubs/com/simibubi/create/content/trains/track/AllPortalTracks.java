// Stand-in for Create's AllPortalTracks: the portal blocks that trains' tracks go through.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.api.contraption.train.PortalTrackProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.ForgeRegistries;

public class AllPortalTracks {
    private static final Map<ResourceLocation, PortalTrackProvider> PROVIDERS = new ConcurrentHashMap<>();

    public static void tryRegisterIntegration(ResourceLocation portalBlock, PortalTrackProvider provider) {
        PROVIDERS.put(portalBlock, provider);
    }

    public static PortalTrackProvider getProvider(ResourceLocation portalBlock) { return PROVIDERS.get(portalBlock); }

    /** The exit of the portal block that the track face meets, or null where it meets none. */
    public static PortalTrackProvider.Exit findExit(ServerLevel level, BlockFace inbound) {
        ResourceLocation block = ForgeRegistries.BLOCKS.getKey(level.m_8055_(inbound.getConnectedPos()).getBlock());
        PortalTrackProvider provider = block == null ? null : PROVIDERS.get(block);
        return provider == null ? null : provider.findExit(level, inbound);
    }
}
