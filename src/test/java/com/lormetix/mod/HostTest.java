/*
 * Base for the mod's tests. Each test gets a new temporary world folder, starts a server on it
 * with optional extra mods, and gets shortcuts to the overworld, the void realm, the portal save
 * data and block checks. The started server is kept in a field, so restart can stop it and start
 * again on the same folder; tests use this to check what survives a reload. After each test the
 * server is stopped if it is still the current one.
 */
package com.lormetix.mod;

import com.lormetix.mod.dimension.ModDimensions;
import com.lormetix.mod.portal.PortalManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod in the stand-in host on a fresh world folder. */
public abstract class HostTest {
    /**
     * JUnit makes a new empty folder for each test, so world state and config files don't carry
     * over between tests.
     */
    @TempDir
    protected Path world;
    protected MinecraftServer server;

    protected MinecraftServer start(String... otherMods) throws Exception {
        return server = MinecraftServer.start(world, otherMods);
    }

    protected MinecraftServer restart(String... otherMods) throws Exception {
        server.stop();
        return start(otherMods);
    }

    @AfterEach
    void stopServer() throws IOException {
        // Skipped when the test already stopped the server or another server is current, so the
        // same server is not stopped twice.
        if (server != null && ServerLifecycleHooks.getCurrentServer() == server) server.stop();
    }

    /** Writes the server config file (sections and keys as in the mod's spec). */
    protected void config(String toml) throws IOException {
        // Write it before start for it to apply on load, or before reloadConfigs to test a live
        // reload.
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/lormetix-server.toml"), toml);
    }

    protected ServerLevel overworld() { return server.m_129880_(Level.f_46428_); }

    protected ServerLevel voidRealm() { return server.m_129880_(ModDimensions.VOID_REALM_KEY); }

    /**
     * Read from the overworld, which holds the portal lists for both dimensions.
     */
    protected PortalManager.VoidData data() { return PortalManager.getOrCreateData(overworld()); }

    protected static boolean is(ServerLevel level, int x, int y, int z, Block block) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60713_(block);
    }

    /** Whether every block of the box is the block. */
    protected static boolean box(ServerLevel level, int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++)
                    if (!is(level, x, y, z, block)) return false;
        return true;
    }
}
