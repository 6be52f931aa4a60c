/*
 * Keeps portal teleport state for any entity in one static concurrent map keyed by UUID. get()
 * creates an entry on first use and returns that same object afterwards, so callers mutate it in
 * place. remove() is the only thing that drops an entry. The ServerPlayer overloads delegate to
 * the Entity versions, so a player's state here is the same object either way.
 */
package com.lormetix.mod.capability;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Stores portal teleportation state for ANY entity (players, mobs, items, etc.)
 */
public class EntityPortalState {

    private static final Map<UUID, EntityPortalState> DATA = new ConcurrentHashMap<>();

    public static EntityPortalState get(Entity entity) {
        // computeIfAbsent creates the state atomically with portalTime 0 and lastTeleport -1.
        // Repeated calls for one UUID return that instance.
        return DATA.computeIfAbsent(entity.m_20148_(), uuid -> new EntityPortalState());
    }

    public static void remove(Entity entity) {
        DATA.remove(entity.m_20148_());
    }

    public static EntityPortalState get(ServerPlayer player) {
        return get((Entity) player);
    }

    public static void remove(ServerPlayer player) {
        remove((Entity) player);
    }

    private int portalTime = 0;
    /**
     * -1 means no teleport has been recorded yet.
     */
    private long lastTeleport = -1;

    public int getPortalTime() {
        return portalTime;
    }

    public void incrementPortalTime() {
        portalTime++;
    }

    public void resetPortalTime() {
        portalTime = 0;
    }

    public long getLastTeleport() {
        return lastTeleport;
    }

    public void setLastTeleport(long time) {
        this.lastTeleport = time;
    }
}
