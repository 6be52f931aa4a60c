/*
 * Wires this mod's void portal into Create's train portal tracks. register checks that Create is
 * loaded, then registerInternal looks up Create's types by name, caches their constructors and
 * getters, and hands a dynamic proxy to AllPortalTracks.tryRegisterIntegration. When Create calls
 * findExit on that proxy, handleFindExit picks the other dimension and asks PortalManager for the
 * nearest portal centres on both sides. It then shifts the exit by the train's offset from the
 * source centre and builds an Exit through the cached members. These static fields are shared
 * state, so registration must finish before any exit lookup.
 */
package com.lormetix.mod.portal;

import com.lormetix.mod.LormeTixMod;
import com.lormetix.mod.dimension.ModDimensions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Регистрирует кастомный PortalTrackProvider для портальных рельсов Create 6.
 *
 *   - Нет зависимости от Create во время компиляции
 *   - Dynamic Proxy вместо реализации интерфейса
 *   - Регистрация через AllPortalTracks.tryRegisterIntegration
 */
public final class CreatePortalIntegration {

    private CreatePortalIntegration() {}

    /**
     * Set only after registerInternal returns without throwing, so a failed attempt is logged and
     * a later call to register tries again.
     */
    private static boolean registered = false;

    // Кэшированные рефлексивные объекты — заполняются при регистрации
    private static Class<?> blockFaceClass;
    /**
     * Read by handleFindExit on every crossing; all are assigned before the proxy is created, so
     * the proxy never sees them unset.
     */
    private static Constructor<?> blockFaceConstructor;
    private static Method getConnectedPos;
    private static Method getFace;
    private static Constructor<?> exitConstructor;

    public static void register() {
        if (registered) return;
        // Returns before any Class.forName, so without Create no reflective lookup runs and no
        // ClassNotFoundException is logged.
        if (!ModList.get().isLoaded("create")) {
            LormeTixMod.LOGGER.info("LormeTix: Create не найден, интеграция пропущена.");
            return;
        }
        try {
            registerInternal();
            registered = true;
            LormeTixMod.LOGGER.info("LormeTix: Create 6 portal integration зарегистрирована.");
        } catch (Exception e) {
            LormeTixMod.LOGGER.error("LormeTix: Create portal integration — ошибка: {}", e.getMessage(), e);
        }
    }

    private static void registerInternal() throws Exception {
        // Загружаем нужные классы Create через рефлексию
        Class<?> providerInterface = Class.forName(
                "com.simibubi.create.api.contraption.train.PortalTrackProvider");
        Class<?> exitClass = Class.forName(
                "com.simibubi.create.api.contraption.train.PortalTrackProvider$Exit");
        blockFaceClass = Class.forName("net.createmod.catnip.math.BlockFace");
        Class<?> allPortalTracksClass = Class.forName(
                "com.simibubi.create.content.trains.track.AllPortalTracks");

        // Lookups need exact signatures; getConstructor and getMethod throw NoSuchMethodException
        // if Create's API differs, which aborts registration through the catch in register.
        blockFaceConstructor = blockFaceClass.getConstructor(BlockPos.class, Direction.class);
        getConnectedPos = blockFaceClass.getMethod("getConnectedPos");
        getFace = blockFaceClass.getMethod("getFace");
        exitConstructor = exitClass.getConstructor(ServerLevel.class, blockFaceClass);

        // Создаём Dynamic Proxy для PortalTrackProvider
        Object provider = Proxy.newProxyInstance(
                CreatePortalIntegration.class.getClassLoader(),
                new Class<?>[]{providerInterface},
                (proxy, method, args) -> switch (method.getName()) {
                    // Errors while computing the exit are logged and turned into null instead of
                    // propagating into Create's caller.
                    case "findExit" -> {
                        try {
                            yield handleFindExit((ServerLevel) args[0], args[1]);
                        } catch (Exception e) {
                            LormeTixMod.LOGGER.error("LormeTix: findExit error: {}", e.getMessage(), e);
                            yield null;
                        }
                    }
                    // Object methods on the proxy also reach this handler, so they get
                    // identity-based answers.
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "toString" -> "LormeTixPortalTrackProvider";
                    default -> null;
                }
        );

        // Вызываем AllPortalTracks.tryRegisterIntegration(id, provider)
        Method tryRegister = allPortalTracksClass.getMethod(
                "tryRegisterIntegration", ResourceLocation.class, providerInterface);
        // The receiver is null because tryRegisterIntegration is static; the provider is keyed
        // under the lormetix void_portal id.
        tryRegister.invoke(null, new ResourceLocation("lormetix", "void_portal"), provider);

        LormeTixMod.LOGGER.info("LormeTix: зарегистрирован через AllPortalTracks.tryRegisterIntegration.");
    }

    private static Object handleFindExit(ServerLevel sourceLevel,
                                          Object inboundTrack) throws Exception {
        // Direction is decided only by whether the source level's key equals VOID_REALM_KEY; a
        // train in any other level is sent to the void realm.
        boolean fromVoid = sourceLevel.m_46472_().equals(ModDimensions.VOID_REALM_KEY);

        // Определяем целевое измерение
        ServerLevel destLevel = fromVoid
                ? sourceLevel.m_7654_().m_129880_(Level.f_46428_)
                : sourceLevel.m_7654_().m_129880_(ModDimensions.VOID_REALM_KEY);

        // The level lookup can yield null, and null is returned to the caller as "no exit".
        if (destLevel == null) {
            LormeTixMod.LOGGER.warn("LormeTix: findExit — destLevel null");
            return null;
        }

        BlockPos portalPos = (BlockPos) getConnectedPos.invoke(inboundTrack);
        Direction exitDir = (Direction) getFace.invoke(inboundTrack);

        // Центры порталов в source и dest измерениях
        BlockPos sourceCenter = PortalManager.findNearestPortalCenter(
                sourceLevel.m_7654_(), fromVoid,
                portalPos.m_123341_(), portalPos.m_123343_());
        // A missing destination centre leaves nowhere to place the exit, whereas a missing source
        // centre only sets the offset to 0.
        BlockPos destCenter = PortalManager.findNearestDestination(
                sourceLevel.m_7654_(), fromVoid,
                portalPos.m_123341_(), portalPos.m_123343_());

        if (destCenter == null) {
            LormeTixMod.LOGGER.warn("LormeTix: findExit — destCenter null");
            return null;
        }

        int exitX, exitZ;
        // The train's offset from the source centre is carried across so parallel tracks stay
        // apart. Example: if portalPos.m_123341_() is 105 and sourceCenter's is 100, relOffsetX is
        // 5; with destCenter's value 20, exitX is 25 and exitZ is destCenter's own.
        if (exitDir.m_122434_() == Direction.Axis.Z) {
            // Рельсы идут по Z → переносим смещение от центра портала по X
            int relOffsetX = sourceCenter != null
                    ? portalPos.m_123341_() - sourceCenter.m_123341_() : 0;
            exitX = destCenter.m_123341_() + relOffsetX;
            exitZ = destCenter.m_123343_();
        } else {
            // Рельсы идут по X → переносим смещение от центра портала по Z
            int relOffsetZ = sourceCenter != null
                    ? portalPos.m_123343_() - sourceCenter.m_123343_() : 0;
            // Mirror case: the offset goes onto exitZ while exitX comes straight from destCenter.
            exitX = destCenter.m_123341_();
            exitZ = destCenter.m_123343_() + relOffsetZ;
        }

        // Y берётся из центра портала назначения
        int railY = destCenter.m_123342_();

        // BlockFace.getConnectedPos = соседний блок В НАПРАВЛЕНИИ EXIT (не на границе!)
        // Чтобы получить настоящий exitPos, идём в обратном направлении на 1.
        BlockPos exitFacePos = new BlockPos(exitX, railY, exitZ).m_121945_(exitDir.m_122424_());
        Object exitFace = blockFaceConstructor.newInstance(exitFacePos, exitDir);
        // Exit pairs the shifted face with destLevel; exitConstructor was resolved against
        // blockFaceClass, so exitFace must come from blockFaceConstructor.
        Object exit = exitConstructor.newInstance(destLevel, exitFace);

        LormeTixMod.LOGGER.debug("LormeTix: findExit {} portalPos={} destCenter={} exitFacePos={} dir={}",
                fromVoid ? "Void→OW" : "OW→Void", portalPos, destCenter, exitFacePos, exitDir);

        return exit;
    }
}
