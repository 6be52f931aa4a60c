// Stand-in for the host's ServerPlayer: an offline-mode player, whose id follows from its name.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Moves the player itself, to another level or within its own. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != this.level) {
            ((ServerLevel) this.level).removeEntity(this);
            moveTo(level, x, y, z, yRot, xRot);
            level.addFreshEntity(this);
        } else {
            moveTo(level, x, y, z, yRot, xRot);
        }
    }
}
