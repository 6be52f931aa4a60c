/*
 * Reports whether a ship from the valkyrienskies mod manages the entity's current block position,
 * reaching that mod only by reflection. isEntityOnVSShip returns false when the mod is not loaded
 * or when any step of the lookup or call throws. Otherwise checkVSShipInternal calls the mod's
 * static getShipObjectManagingPos with the level and the entity's block position.
 */
package com.lormetix.mod.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;

/**
 * Интеграция с Valkyrien Skies.
 * Проверка через ModList.isLoaded() и рефлексию — без compile-time зависимости.
 */
public final class VSPortalIntegration {

    private VSPortalIntegration() {}

    /** Возвращает true если позицию entity контролирует корабль VS. */
    public static boolean isEntityOnVSShip(Entity entity, ServerLevel level) {
        if (!ModList.get().isLoaded("valkyrienskies")) return false;
        try {
            return checkVSShipInternal(entity, level);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean checkVSShipInternal(Entity entity, ServerLevel level)
            throws Exception {
        Class<?> vsUtils = Class.forName(
                "org.valkyrienskies.mod.common.VSGameUtilsKt");
        java.lang.reflect.Method method = vsUtils.getMethod(
                "getShipObjectManagingPos",
                net.minecraft.world.level.Level.class,
                net.minecraft.core.BlockPos.class);
        // Any non-null ship object means true. The class and method are looked up again on every
        // call.
        Object ship = method.invoke(null, level, entity.m_20183_());
        return ship != null;
    }
}
