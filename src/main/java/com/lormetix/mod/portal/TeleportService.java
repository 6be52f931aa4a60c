/*
 * Moves an entity between the void realm and the other dimension when it uses a portal: teleport
 * skips some entity kinds, picks the destination level and coordinates, moves players directly and
 * other entities through executeEntityTP, plays a sound at both ends and then asks PortalManager
 * for a new portal pair. A portal cooldown counter lives in each entity's persistent data.
 * setEntityCooldown starts it, tickEntityCooldown counts it down and hasEntityCooldown reads it.
 */
package com.lormetix.mod.portal;

import com.lormetix.mod.LormeTixMod;
import com.lormetix.mod.config.LormeTixConfig;
import com.lormetix.mod.dimension.ModDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Телепортация entity через портал.
 *
 * Cooldown хранится в entity.getPersistentData() —
 * работает для всех типов entity (игроки, мобы, дропы).
 */
public final class TeleportService {

    /**
     * Key of the integer cooldown counter in the entity's persistent data, so the counter travels
     * with the entity itself rather than with this class.
     */
    private static final String PORTAL_COOLDOWN_TAG = "LormeTixPortalCooldown";

    /** Кулдаун в тиках. */
    public static final int COOLDOWN_TICKS = 80;

    private TeleportService() {}

    public static void teleport(Entity entity, ServerLevel fromLevel) {
        if (entity.m_20159_()) return;

        // ── Create carriage: телепорт через AllPortalTracks ────────────────
        if (isCreateCarriage(entity)) {
            LormeTixMod.LOGGER.warn("LormeTix: Create carriage — телепортируется через AllPortalTracks, пропуск.");
            return;
        }

        // ── VS Ship: cross-dim не поддерживается ───────────────────────────
        if (isVSShipEntity(entity)) {
            LormeTixMod.LOGGER.warn("LormeTix: VS ship — cross-dim не поддерживается, пропуск.");
            return;
        }

        // True when the entity leaves the void realm. It decides both the destination level and
        // which side findNearestDestination searches.
        boolean fromVoid = fromLevel.m_46472_().equals(ModDimensions.VOID_REALM_KEY);

        // ── Уровень назначения ──────────────────────────────────────────────
        ServerLevel dest = resolveDestination(fromLevel, fromVoid);
        // When the destination level is absent from the server, nothing moves, no sound plays and
        // no new portal pair spawns.
        if (dest == null) {
            LormeTixMod.LOGGER.warn("LormeTix: destination level null для {}",
                    entity.m_6095_().m_147048_());
            return;
        }

        // ── Позиция назначения ──────────────────────────────────────────────
        BlockPos target = PortalManager.findNearestDestination(
                fromLevel.m_7654_(), fromVoid, entity.m_20185_(), entity.m_20189_());

        // target may be null, and resolvePosition then falls back to the entity's own X and Z.
        double[] pos = resolvePosition(entity, dest, target, fromVoid);

        // Звук у порта отправления
        playSound(entity.m_9236_(), entity.m_20183_());

        // Телепортируем немедленно
        if (entity instanceof ServerPlayer player) {
            // Players keep their current rotation and get the cooldown right away on the same
            // object. Other entities get theirs inside executeEntityTP, on whichever object ends
            // up in dest.
            player.m_8999_(dest, pos[0], pos[1], pos[2],
                    player.m_146908_(), player.m_146909_());
            setEntityCooldown(player);
        } else {
            executeEntityTP(entity, dest, pos[0], pos[1], pos[2]);
        }

        // Звук у точки прибытия
        playSound(dest, new BlockPos((int) Math.floor(pos[0]), (int) Math.floor(pos[1]), (int) Math.floor(pos[2])));

        // Новая пара порталов
        PortalManager.spawnNextScatteredPortalPair(fromLevel.m_7654_());

        // The label names the destination, so leaving the void logs Overworld.
        LormeTixMod.LOGGER.debug("LormeTix: {} → {} [{}, {}, {}]",
                entity.m_6095_().m_147048_(),
                fromVoid ? "Overworld" : "Void",
                (int) pos[0], (int) pos[1], (int) pos[2]);
    }

    private static ServerLevel resolveDestination(ServerLevel from, boolean fromVoid) {
        // Always the opposite side: from the void realm to the level keyed by Level.f_46428_, from
        // anywhere else into the void realm. Returns null if the server has no such level.
        return fromVoid
                ? from.m_7654_().m_129880_(Level.f_46428_)
                : from.m_7654_().m_129880_(ModDimensions.VOID_REALM_KEY);
    }

    private static double[] resolvePosition(Entity entity, ServerLevel dest,
                                            BlockPos target, boolean fromVoid) {
        if (target != null) {
            // Centres the entity on the target block and puts it one block above it, e.g. target
            // (10, 64, -3) gives (10.5, 65, -2.5), and the arrival sound then plays at (10, 65,
            // -3).
            double x = target.m_123341_() + 0.5;
            double z = target.m_123343_() + 0.5;
            double y = target.m_123342_() + 1;
            return new double[]{x, y, z};
        }
        double x = entity.m_20185_();
        double z = entity.m_20189_();
        double y;
        // Without a target, arrival outside the void takes the heightmap height of the column
        // under floor(x), floor(z), while arrival in the void uses HEIGHT_OFFSET + 1, e.g. 101 for
        // an offset of 100.
        if (fromVoid) {
            y = dest.m_5452_(
                    net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos((int) Math.floor(x), 0, (int) Math.floor(z))).m_123342_();
        } else {
            y = LormeTixConfig.HEIGHT_OFFSET.get() + 1;
        }
        return new double[]{x, y, z};
    }

    private static void executeEntityTP(Entity entity, ServerLevel dest,
                                        double x, double y, double z) {
        try {
            // The seven-argument teleportTo is looked up by reflection, so the same code runs
            // whether or not that overload exists at runtime.
            java.lang.reflect.Method method = Entity.class.getMethod(
                    "teleportTo",
                    ServerLevel.class,
                    double.class, double.class, double.class,
                    java.util.Set.class, float.class, float.class);
            method.invoke(entity, dest, x, y, z,
                    java.util.Set.of(),
                    entity.m_146908_(), entity.m_146909_());
        } catch (NoSuchMethodException e) {
            // Fallback path: set the coordinates first, then hand the entity to m_5489_. Only a
            // non-null result gets the queued position fix and the cooldown.
            entity.m_6034_(x, y, z);
            var teleported = entity.m_5489_(dest);
            if (teleported != null) {
                schedulePositionFix(teleported, dest, x, y, z);
                setEntityCooldown(teleported);
            }
            return;
        } catch (Exception e) {
            // Any other failure, including an exception thrown inside teleportTo and wrapped by
            // invoke, is logged and leaves the entity without a cooldown.
            LormeTixMod.LOGGER.error("LormeTix: teleportTo failed: {}", e.getMessage());
            return;
        }
        // Reached only when the reflective call succeeded. Across dimensions the entity arrives as
        // a new copy with the same UUID, so the cooldown goes to that copy.
        Entity moved = dest.m_8791_(entity.m_20148_());
        setEntityCooldown(moved != null ? moved : entity);
    }

    // ── Кулдаун через NBT ────────────────────────────────────────────────

    public static void setEntityCooldown(Entity entity) {
        entity.getPersistentData().m_128405_(PORTAL_COOLDOWN_TAG, COOLDOWN_TICKS);
    }

    public static boolean hasEntityCooldown(Entity entity) {
        // Any value of zero or below counts as no cooldown.
        return entity.getPersistentData().m_128451_(PORTAL_COOLDOWN_TAG) > 0;
    }

    public static void tickEntityCooldown(Entity entity) {
        CompoundTag tag = entity.getPersistentData();
        int v = tag.m_128451_(PORTAL_COOLDOWN_TAG);
        // Stops at zero instead of going negative. Starting from COOLDOWN_TICKS, the 80th call
        // brings it to 0 and hasEntityCooldown turns false.
        if (v > 0) tag.m_128405_(PORTAL_COOLDOWN_TAG, v - 1);
    }

    // ── Утилиты ──────────────────────────────────────────────────────────

    private static boolean isCreateCarriage(Entity entity) {
        // Matches by class name, so neither mod is needed at compile time.
        String cn = entity.getClass().getName();
        return cn.contains("com.simibubi.create")
                && (cn.contains("CarriageContraptionEntity") || cn.contains("Carriage"));
    }

    private static boolean isVSShipEntity(Entity entity) {
        String cn = entity.getClass().getName();
        return cn.contains("valkyrienskies") && (cn.contains("Ship") || cn.contains("Dummy"));
    }

    private static void playSound(Level level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_11852_,
                SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    private static void schedulePositionFix(
            Entity entity, ServerLevel level, double x, double y, double z) {
        // Queued on the server executor so it runs after the current work. It re-applies the
        // target coordinates and resets motion only if the entity still passes both checks.
        level.m_7654_().execute(() -> {
            if (entity.m_6084_() && !entity.m_213877_()) {
                entity.m_6034_(x, y, z);
                entity.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
            }
        });
    }
}
