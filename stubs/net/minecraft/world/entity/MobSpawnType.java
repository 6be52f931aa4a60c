// Stand-in for the host's MobSpawnType.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, REINFORCEMENT, TRIGGERED, PATROL, SPAWN_EGG
}
