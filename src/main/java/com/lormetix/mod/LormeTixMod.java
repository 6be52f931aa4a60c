/*
 * Bootstraps the mod. The constructor registers the server config spec and the block and item
 * registers on the mod event bus, then wires listeners. Common setup queues codec registration for
 * the void biome source and chunk generator, plus the Create integration. Server start makes sure
 * a portal exists, and a config reload for this mod id clears the rule flag in LormeTixEvents,
 * which is also registered on the Forge bus here.
 */
package com.lormetix.mod;

import com.mojang.logging.LogUtils;
import com.lormetix.mod.block.ModBlocks;
import com.lormetix.mod.config.LormeTixConfig;
import com.lormetix.mod.dimension.VoidBiomeSource;
import com.lormetix.mod.dimension.VoidChunkGenerator;
import com.lormetix.mod.portal.CreatePortalIntegration;
import com.lormetix.mod.portal.PortalManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Главный класс мода LormeTix.
 */
@Mod(LormeTixMod.MOD_ID)
public class LormeTixMod {

    public static final String MOD_ID = "lormetix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public LormeTixMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, LormeTixConfig.SERVER_SPEC);

        // Deferred registers have to be attached to the mod bus in the constructor, before the
        // registry events fire.
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::onConfigReload);

        MinecraftForge.EVENT_BUS.addListener(this::onServerStarted);
        MinecraftForge.EVENT_BUS.register(LormeTixEvents.class);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the lambda on the main thread after parallel setup.
        event.enqueueWork(() -> {
            VoidBiomeSource.registerCodec();
            VoidChunkGenerator.registerCodec();
            LOGGER.info("LormeTix: codecs registered.");
            CreatePortalIntegration.register();
        });
    }

    private void onServerStarted(ServerStartedEvent event) {
        PortalManager.ensurePortalExists(event.getServer());
    }

    private void onConfigReload(ModConfigEvent.Reloading event) {
        // Reloading fires for every mod's config, so events for other mod ids are ignored.
        if (!event.getConfig().getModId().equals(MOD_ID)) return;
        LormeTixEvents.onConfigReloaded();
    }
}
