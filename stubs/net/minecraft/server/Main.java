// Stand-in for the host's server launcher: starts the stand-in server with the mods on the class
// path on a world folder, runs it for a number of ticks and stops it, saving the world.
// Arguments: WORLD_FOLDER [TICKS (default 100)] [OTHER_MOD_ID ...] (create, valkyrienskies).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Arrays;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = MinecraftServer.start(Path.of(args.length > 0 ? args[0] : "world"),
                args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : new String[0]);
        server.tick(args.length > 1 ? Integer.parseInt(args[1]) : 100);
        server.stop();
    }
}
