/*
 * Holds the same portal counter and last-teleport time as EntityPortalState, but only for server
 * players and in its own map. A player's entry here is independent of its EntityPortalState entry.
 */
package com.lormetix.mod.capability;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PlayerPortalAttachment {

    private static final Map<UUID, PlayerPortalAttachment> DATA = new ConcurrentHashMap<>();

    public static PlayerPortalAttachment get(ServerPlayer player) {
        // Lazily creates the entry. Counters persist until remove() is called for that player's
        // UUID.
        return DATA.computeIfAbsent(player.m_20148_(), uuid -> new PlayerPortalAttachment());
    }

    public static void remove(ServerPlayer player) {
        DATA.remove(player.m_20148_());
    }


    private int portalTime = 0;
    /**
     * -1 marks that no teleport has been recorded.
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
