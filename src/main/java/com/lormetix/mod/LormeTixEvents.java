/*
 * Handles server-side Forge events for the void realm dimension. On level load it applies a game
 * rule from config and places a spawn platform. When the Create mod is loaded, it also queues a
 * reflective pass that calls Create's TrackBlock.connectToPortal on track blocks near recorded
 * portal centers. The volatile flag lormeTixRulesApplied is shared by onLevelLoad, onServerTick
 * and onConfigReloaded, and makes the next START server tick re-apply the rule once. Per-entity
 * tick handlers count down teleport cooldowns and reset portal time for entities not touching a
 * VOID_PORTAL block, logout and death drop stored portal state, and a spawn hook blocks listed
 * Monster spawns when config forbids them.
 */
package com.lormetix.mod;

import com.lormetix.mod.block.ModBlocks;
import com.lormetix.mod.capability.EntityPortalState;
import com.lormetix.mod.config.LormeTixConfig;
import com.lormetix.mod.dimension.ModDimensions;
import com.lormetix.mod.portal.CreatePortalIntegration;
import com.lormetix.mod.portal.PortalManager;
import com.lormetix.mod.portal.TeleportService;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Серверные Forge-события LormeTix.
 */
@Mod.EventBusSubscriber(modid = LormeTixMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LormeTixEvents {

    /**
     * False means the game rule still has to be applied on the next START server tick. Void level
     * load and config reload set it to false, and onServerTick sets it to true once it finds the
     * void level. Volatile makes a write from another thread visible to the server tick.
     */
    private static volatile boolean lormeTixRulesApplied = false;

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Client-side levels are ignored, since everything below needs a ServerLevel.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        if (serverLevel.m_46472_().equals(ModDimensions.VOID_REALM_KEY)) {
            configureLormeTixRules(serverLevel);
            PortalManager.placeSpawnPlatformIfNeeded(serverLevel);
            // The rule was just applied, but clearing the flag makes onServerTick apply it once
            // more on the next START tick.
            lormeTixRulesApplied = false;

            if (ModList.get().isLoaded("create")) {
                // Deferred through execute so the reconnect runs as a queued server task instead
                // of inside the load event itself.
                serverLevel.m_7654_().execute(() ->
                        reconnectTracksForDimension(serverLevel.m_7654_(), false));
            }
        }

        if (serverLevel.m_46472_().equals(Level.f_46428_)) {
            if (ModList.get().isLoaded("create")) {
                CreatePortalIntegration.register();
                // The void reconnect is queued only if the void level already exists; otherwise
                // reconnectTracksForDimension(..., true) would only log a warning and return.
                ServerLevel voidLevel = serverLevel.m_7654_().m_129880_(ModDimensions.VOID_REALM_KEY);
                if (voidLevel != null) {
                    serverLevel.m_7654_().execute(() ->
                            reconnectTracksForDimension(serverLevel.m_7654_(), true));
                }
            }
        }
    }

    /**
     * Переподключает рельсы Create у порталов, вызывая TrackBlock.connectToPortal через рефлекшен.
     */
    public static void reconnectTracksForDimension(MinecraftServer server, boolean isVoid) {
        // Create classes are looked up only when the mod is loaded, so Class.forName is never
        // attempted on installs without it.
        if (!ModList.get().isLoaded("create")) return;
        try {
            // Пробуем найти connectToPortal через рефлекшен
            Class<?> trackBlockClass = Class.forName("com.simibubi.create.content.trains.track.TrackBlock");
            // getDeclaredMethod requires the method to be declared on TrackBlock itself with
            // exactly the (ServerLevel, BlockPos, BlockState) signature. Otherwise
            // NoSuchMethodException goes to the warning branch below.
            Method connectToPortal = trackBlockClass.getDeclaredMethod(
                    "connectToPortal", ServerLevel.class,
                    BlockPos.class,
                    BlockState.class);
            // Lets the method be invoked even if it is not public.
            connectToPortal.setAccessible(true);

            // TRACK блок из AllBlocks
            Class<?> allBlocksClass = Class.forName("com.simibubi.create.AllBlocks");
            // Reads the static field TRACK with a null receiver, then calls its no-arg get()
            // reflectively to obtain the Block that block states are matched against.
            Object trackEntry = allBlocksClass.getField("TRACK").get(null);
            Block trackBlock = (Block) trackEntry.getClass().getMethod("get").invoke(trackEntry);

            // Уровень измерения (куда переподключаем)
            ServerLevel searchLevel = isVoid
                    ? server.m_129880_(ModDimensions.VOID_REALM_KEY)
                    : server.m_129880_(Level.f_46428_);
            if (searchLevel == null) {
                LormeTixMod.LOGGER.warn("LormeTix: reconnect — searchLevel null для isVoid={}", isVoid);
                return;
            }

            // Позиции порталов — хранятся в Overworld data
            ServerLevel overworld = server.m_129880_(Level.f_46428_);
            if (overworld == null) return;
            // Both portal lists are read from the data of the Level.f_46428_ level whatever isVoid
            // is; isVoid only picks which list is used and which level is scanned.
            PortalManager.VoidData data = PortalManager.getOrCreateData(overworld);
            List<BlockPos> portalCenters = isVoid
                    ? data.getVoidPortals()
                    : data.getOverworldPortals();

            // The scan box around each portal center runs dx and dz from -11 to 11 and dy from -2
            // to 10. That is 23 × 13 × 23 = 6,877 positions per center, so three portals mean
            // 20,631 checks.
            int count = 0;
            int searchXZ = 11;
            int searchY  = 10;
            for (BlockPos center : portalCenters) {
                for (int dx = -searchXZ; dx <= searchXZ; dx++) {
                    for (int dy = -2; dy <= searchY; dy++) {
                        for (int dz = -searchXZ; dz <= searchXZ; dz++) {
                            BlockPos pos = center.m_7918_(dx, dy, dz);
                            if (!searchLevel.m_46749_(pos)) continue;
                            BlockState state = searchLevel.m_8055_(pos);
                            if (state.m_60713_(trackBlock)) {
                                // A failure on one track is logged at debug level and the scan
                                // continues; only successful calls are counted.
                                try {
                                    // trackBlock is passed as the receiver, so connectToPortal is
                                    // called as an instance method of that Block.
                                    connectToPortal.invoke(trackBlock, searchLevel, pos, state);
                                    count++;
                                } catch (Exception e) {
                                    LormeTixMod.LOGGER.debug(
                                            "LormeTix: connectToPortal@ {} failed: {}", pos, e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
            // Nothing is logged when no track was reconnected.
            if (count > 0) {
                LormeTixMod.LOGGER.info(
                        "LormeTix: connectToPortal вызван для {} рельсов (isVoid={})", count, isVoid);
            }
        } catch (NoSuchMethodException e) {
            // Reached when the method lookup fails; the log tells the player to re-lay the track
            // at the portal by hand.
            LormeTixMod.LOGGER.warn("LormeTix: connectToPortal не найден в TrackBlock. " +
                    "Переложите рельсы у портала вручную. {}", e.getMessage());
        } catch (Exception e) {
            // Any other error, such as a missing class or field or a failed cast, ends the whole
            // pass with a single error log.
            LormeTixMod.LOGGER.error("LormeTix: reconnect error: {}", e.getMessage(), e);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the START phase and only while the flag is false, so the rule is written
        // once per flag reset instead of every tick.
        if (event.phase != TickEvent.Phase.START) return;
        if (lormeTixRulesApplied) return;

        MinecraftServer server =
                ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // If the void level is not available yet, the flag stays false and the check repeats on
        // the next tick.
        ServerLevel voidLevel = server.m_129880_(ModDimensions.VOID_REALM_KEY);
        if (voidLevel != null) {
            configureLormeTixRules(voidLevel);
            lormeTixRulesApplied = true;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only. Server players are handled here and skipped in onLivingTick, so each one
        // is processed once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player instanceof ServerPlayer player) {
            TeleportService.tickEntityCooldown(player);
            // Stepping off the portal blocks resets the stored portal time, so earlier time inside
            // does not carry over.
            if (!isEntityInsidePortal(player)) {
                EntityPortalState.get(player).resetPortalTime();
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Players are excluded because onPlayerTick already ticks their cooldown and portal state.
        if (event.getEntity() instanceof ServerPlayer) return;
        Entity entity = event.getEntity();
        TeleportService.tickEntityCooldown(entity);
        if (!isEntityInsidePortal(entity)) {
            EntityPortalState.get(entity).resetPortalTime();
        }
    }

    /**
     * Checks a column of four blocks from one below the m_20183_ position to two above it; for
     * example, a position at y=64 tests y=63 through 66. Any VOID_PORTAL match returns true.
     */
    private static boolean isEntityInsidePortal(Entity entity) {
        Level level = entity.m_9236_();
        BlockPos feet = entity.m_20183_();
        for (int dy = -1; dy <= 2; dy++) {
            if (level.m_8055_(feet.m_6630_(dy)).m_60713_(ModBlocks.VOID_PORTAL.get()))
                return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Drops the player's stored portal state on logout so it is not kept after they leave.
            EntityPortalState.remove(player);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Runs for every dying living entity, players included.
        EntityPortalState.remove(event.getEntity());
    }

    /**
     * Запрещает спавн враждебных мобов в Войде, если это отключено в конфиге.
     */
    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (LormeTixConfig.ALLOW_MOB_SPAWNING.get()) return; // 1. сначала
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return; // 2. мир
        if (!serverLevel.m_46472_().equals(ModDimensions.VOID_REALM_KEY))
            return; // 3. измерение

        MobSpawnType type = event.getSpawnType();
        // Only these spawn causes are blocked; MobSpawnType values not listed here pass through
        // unchanged.
        if (type == MobSpawnType.NATURAL ||
                type == MobSpawnType.CHUNK_GENERATION ||
                type == MobSpawnType.PATROL ||
                type == MobSpawnType.SPAWNER ||
                type == MobSpawnType.REINFORCEMENT ||
                type == MobSpawnType.TRIGGERED ||
                type == MobSpawnType.STRUCTURE) {
            if (event.getEntity() instanceof Monster) {
                // The spawn is denied and cancelled, and only for Monster subclasses. Cancelling the
                // event only skips spawn setup; setSpawnCancelled keeps the mob out of the world.
                event.setResult(Event.Result.DENY);
                event.setCanceled(true);
                event.setSpawnCancelled(true);
            }
        }
    }

    /**
     * Called from the mod's config reload listener. Clearing the flag makes the next START server
     * tick read RANDOM_TICK_SPEED again and apply it.
     */
    public static void onConfigReloaded() {
        lormeTixRulesApplied = false;
    }

    private static void configureLormeTixRules(ServerLevel level) {
        int tickSpeed = LormeTixConfig.RANDOM_TICK_SPEED.get();
        // Writes the configured value into game rule GameRules.f_46143_ of the given level through
        // m_151489_, with a null second argument.
        level.m_46469_().m_46170_(GameRules.f_46143_).m_151489_(tickSpeed, null);
    }
}
