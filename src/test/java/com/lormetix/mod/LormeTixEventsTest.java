/*
 * Checks two config rules applied to the void realm: its random tick speed game rule and its
 * refusal of hostile mob spawns. Both tests rewrite the server config and call reloadConfigs to
 * see when a change takes effect.
 */
package com.lormetix.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.Test;

class LormeTixEventsTest extends HostTest {

    private int randomTickSpeed() {
        return voidRealm().m_46469_().m_46170_(GameRules.f_46143_).get();
    }

    @Test
    void randomTickSpeedFollowsTheConfigOnLoadAndAfterAReload() throws Exception {
        config("[lormetix.gameplay]\nrandomTickSpeed = 7\n");
        start();
        assertEquals(7, randomTickSpeed());
        config("[lormetix.gameplay]\nrandomTickSpeed = 9\n");
        server.reloadConfigs();
        // A reload alone leaves the rule unchanged. The new value is applied on the next server
        // tick.
        assertEquals(7, randomTickSpeed());
        server.tick(1);
        assertEquals(9, randomTickSpeed());
    }

    @Test
    void hostileSpawnsInTheVoidRealmAreRefusedUnlessAllowed() throws Exception {
        start();
        for (MobSpawnType type : new MobSpawnType[]{MobSpawnType.NATURAL, MobSpawnType.CHUNK_GENERATION, MobSpawnType.PATROL,
                MobSpawnType.SPAWNER, MobSpawnType.REINFORCEMENT, MobSpawnType.TRIGGERED, MobSpawnType.STRUCTURE}) {
            // Each of these natural, structure and spawner-style spawn types gives null for a
            // zombie in the void realm.
            assertNull(voidRealm().spawnMob(EntityType.ZOMBIE, 0.5, 130, 3.5, type), type.name());
        }
        // A spawn egg, a pig and an overworld zombie are still allowed, so only the listed spawn
        // types of hostile mobs in the void realm are refused.
        assertNotNull(voidRealm().spawnMob(EntityType.ZOMBIE, 0.5, 130, 3.5, MobSpawnType.SPAWN_EGG));
        assertNotNull(voidRealm().spawnMob(EntityType.PIG, 0.5, 130, 3.5, MobSpawnType.NATURAL));
        assertNotNull(overworld().spawnMob(EntityType.ZOMBIE, 0.5, 66, 3.5, MobSpawnType.NATURAL));

        config("[lormetix.gameplay]\nallowMobSpawning = true\n");
        server.reloadConfigs();
        // Unlike the tick speed, allowMobSpawning applies right after the reload, without a tick.
        assertNotNull(voidRealm().spawnMob(EntityType.ZOMBIE, 0.5, 130, 3.5, MobSpawnType.NATURAL));
    }
}
