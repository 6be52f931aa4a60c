package com.lormetix.mod.portal;

import com.lormetix.mod.LormeTixMod;
import com.lormetix.mod.block.ModBlocks;
import com.lormetix.mod.config.LormeTixConfig;
import com.lormetix.mod.dimension.ModDimensions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Manages the first void portal, the spawn platforms and the scattered portal pairs.
 *
 * ─── OVERWORLD ───────────────────────────────────────────────────────────────
 *   Portal: 7 blocks wide × 8 blocks tall (no frame).
 *   Platform: 9×3 deepslate blocks (3 deep) under the portal.
 *
 * ─── VOID REALM ──────────────────────────────────────────────────────────────
 *   Portal placed at X=-3 so the interior spans X=-3..3, centred on X=0.
 *   Platform: 9×3 deepslate blocks under the portal.
 *   Both are placed ONLY once (guarded by SavedData).
 */
public class PortalManager {

    /**
     * Changing this key makes existing worlds load fresh data with every flag false, so the first
     * portal and the platforms would be built again.
     */
    private static final String DATA_KEY = "lormetix_data";
    /**
     * Scattered pairs are spread evenly on a circle. With 20 slots, pair n sits at angle n × 18°.
     */
    public static final int MAX_SCATTERED_PORTALS = 20;
    public static final int SCATTERED_PORTAL_RADIUS = 1500; // Базовое расстояние
    private static final int MOUNTAIN_PUSH_DISTANCE = 500; // Расстояние, на которое толкаем в горах
    /**
     * A heightmap Y above this is rejected as too high, whatever the biome.
     */
    private static final int MAX_SURFACE_Y = 200; // Максимальная высота поверхности
    /**
     * With the 1500 base radius and 500 per push, the search tries radii 1500, 2000, … up to 6000
     * on attempt 9.
     */
    private static final int MAX_PUSH_ATTEMPTS = 10; // Максимум попыток найти хороший спот

    // ── Portal dimensions ──────────────────────────────────────────────────────
    /** X of the first interior column of the overworld portal. */
    private static final int PORTAL_X = 1;
    private static final int PORTAL_Z = 1;

    /**
     * W must stay odd. Centres are computed with (W - 1) / 2 when building and W / 2 when
     * repairing, and the two agree only for odd W (7 gives 3 both ways).
     */
    public  static final int W = 7;  // portal interior width  (X axis)
    public  static final int D = 1;  // portal interior depth  (Z axis)
    public  static final int H = 8;  // portal interior height (Y axis)
    private static final int AIR_MARGIN = 1; // air margin cleared around the portal

    // ── SavedData ──────────────────────────────────────────────────────────────
    public static class VoidData extends SavedData {
        private static final String PORTAL_PLACED          = "portal_placed";
        private static final String PLATFORM_PLACED        = "platform_placed";
        private static final String VOID_PORTAL_PLACED     = "void_portal_placed";
        private static final String SCATTERED_PORTAL_COUNT = "scattered_portal_count";
        private static final String OVERWORLD_PORTALS      = "overworld_portals";
        private static final String VOID_PORTALS           = "void_portals";

        private boolean portalPlaced;
        private boolean platformPlaced;
        private boolean voidPortalPlaced;
        private int scatteredPortalCount;
        /**
         * Entries are paired by index: the i-th overworld portal leads to the i-th void portal, so
         * both lists must grow in the same order.
         */
        private final List<BlockPos> overworldPortalSpawns = new ArrayList<>();
        private final List<BlockPos> voidPortalSpawns      = new ArrayList<>();

        private static BlockPos posFromTag(CompoundTag t) {
            return new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z"));
        }

        private static CompoundTag posToTag(BlockPos p) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("x", p.m_123341_()); t.m_128405_("y", p.m_123342_()); t.m_128405_("z", p.m_123343_());
            return t;
        }

        public static VoidData load(CompoundTag tag) {
            VoidData d = new VoidData();
            d.portalPlaced          = tag.m_128471_(PORTAL_PLACED);
            d.platformPlaced        = tag.m_128471_(PLATFORM_PLACED);
            d.voidPortalPlaced      = tag.m_128471_(VOID_PORTAL_PLACED);
            d.scatteredPortalCount  = tag.m_128451_(SCATTERED_PORTAL_COUNT);
            // Lists are read back in stored order, which keeps the index pairing across saves. 10
            // is the NBT compound tag type, matching the entries posToTag writes.
            ListTag ow = tag.m_128437_(OVERWORLD_PORTALS, 10);
            for (int i = 0; i < ow.size(); i++) d.overworldPortalSpawns.add(posFromTag(ow.m_128728_(i)));
            ListTag vd = tag.m_128437_(VOID_PORTALS, 10);
            for (int i = 0; i < vd.size(); i++) d.voidPortalSpawns.add(posFromTag(vd.m_128728_(i)));
            return d;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_(PORTAL_PLACED,          portalPlaced);
            tag.m_128379_(PLATFORM_PLACED,        platformPlaced);
            tag.m_128379_(VOID_PORTAL_PLACED,     voidPortalPlaced);
            tag.m_128405_(SCATTERED_PORTAL_COUNT, scatteredPortalCount);
            ListTag ow = new ListTag(); overworldPortalSpawns.forEach(p -> ow.add(posToTag(p))); tag.m_128365_(OVERWORLD_PORTALS, ow);
            ListTag vd = new ListTag(); voidPortalSpawns.forEach(p -> vd.add(posToTag(p)));      tag.m_128365_(VOID_PORTALS, vd);
            return tag;
        }

        public boolean isPortalPlaced()                         { return portalPlaced; }
        public boolean isPlatformPlaced()                      { return platformPlaced; }
        public boolean isVoidPortalPlaced()                  { return voidPortalPlaced; }
        public int getScatteredPortalCount()                   { return scatteredPortalCount; }
        /**
         * Every mutator ends with m_77762_(), and a new mutator needs the same call.
         */
        public void markPortalPlaced()                         { portalPlaced = true; m_77762_(); }
        public void markPlatformPlaced()                       { platformPlaced = true; m_77762_(); }
        public void markVoidPortalPlaced()                   { voidPortalPlaced = true; m_77762_(); }
        /**
         * Returns the value after incrementing, so the first pair logs as #1.
         */
        public int incrementScatteredCount()                   { scatteredPortalCount++; m_77762_(); return scatteredPortalCount; }
        public void addOverworldPortal(BlockPos p)              { overworldPortalSpawns.add(p); m_77762_(); }
        public void addVoidPortal(BlockPos p)                   { voidPortalSpawns.add(p);      m_77762_(); }
        /**
         * Both getters return the live lists, not copies. Adding through them skips the m_77762_()
         * call that the add methods make.
         */
        public List<BlockPos> getOverworldPortals()   { return overworldPortalSpawns; }
        public List<BlockPos> getVoidPortals()        { return voidPortalSpawns; }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public static VoidData getOrCreateData(ServerLevel level) {
        // Every caller passes the overworld, so the flags and lists for both dimensions live in
        // this one record stored under DATA_KEY.
        return level.m_8895_().m_164861_(VoidData::load, VoidData::new, DATA_KEY);
    }

    /**
     * Build the first overworld portal (7×8) — 9×3 deepslate platform beneath it.
     * Runs only once; afterwards the recorded overworld portals are repaired.
     */
    public static void ensurePortalExists(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        VoidData data = getOrCreateData(overworld);
        // After the first build, each call only refills the recorded overworld portals; nothing is
        // built at a new position.
        if (data.isPortalPlaced()) {
            repairPortalsInLevel(overworld, data.getOverworldPortals());
            return;
        }

        // Portal centered at Z=1
        int centerX = PORTAL_X + (W - 1) / 2;
        int centerZ = PORTAL_Z;
        // centerX = 1 + (7 - 1) / 2 = 4, so the portal spans X=1..7 at Z=1. The centre column's
        // chunk is passed to forceLoadChunk before the heightmap is read there.
        forceLoadChunk(overworld, centerX, centerZ);

        // MOTION_BLOCKING_NO_LEAVES keeps leaves from lifting the portal. The platform top goes at
        // surfaceY - 1 and the portal's bottom row at surfaceY, so the portal stands directly on
        // the deepslate.
        int surfaceY = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(centerX, 0, centerZ)).m_123342_();

        LormeTixMod.LOGGER.info("LormeTix: building overworld portal at X={} Y={} Z={}", PORTAL_X, surfaceY, PORTAL_Z);
        
        // Platform under the portal
        buildDeepslatePlatform(overworld, PORTAL_X, surfaceY - 1, PORTAL_Z);
        // Portal centered at Z=1
        buildPortalNoFrame(overworld, PORTAL_X, surfaceY, PORTAL_Z);
        
        // Record the portal centre
        data.addOverworldPortal(new BlockPos(centerX, surfaceY, centerZ));
        // The flag is set only after the blocks are placed and the centre is recorded. It is what
        // stops the next call from building again.
        data.markPortalPlaced();
    }

    /**
     * Replaces every non-portal block inside the area of each recorded portal,
     * skipping positions that are not loaded.
     */
    public static void repairPortalsInLevel(ServerLevel level, List<BlockPos> portalCenters) {
        BlockState portalState = ModBlocks.VOID_PORTAL.get().m_49966_();
        int repairedCount = 0;
        for (BlockPos center : portalCenters) {
            // This inverts the centre formula: with W=7, centre X 4 gives baseX 1. Only the
            // centre's single Z plane is checked, matching the one-block-deep portal.
            int baseX = center.m_123341_() - (W / 2);
            int baseZ = center.m_123343_();
            int baseY = center.m_123342_();
            for (int dy = 0; dy < H; dy++) {
                for (int dx = 0; dx < W; dx++) {
                    BlockPos pos = new BlockPos(baseX + dx, baseY + dy, baseZ);
                    // Unloaded positions are skipped, not loaded, and are retried on a later call.
                    if (!level.m_46749_(pos)) continue;
                    // Any block that is not VOID_PORTAL is overwritten, including air and blocks
                    // placed inside the opening.
                    if (!level.m_8055_(pos).m_60713_(ModBlocks.VOID_PORTAL.get())) {
                        level.m_7731_(pos, portalState, 3);
                        repairedCount++;
                    }
                }
            }
        }
        if (repairedCount > 0) {
            LormeTixMod.LOGGER.info("LormeTix: восстановлено {} портальных блоков в {}. Если рельсы не переподключились автоматически — переложите рельсы рядом с порталом.", repairedCount, level.m_46472_().m_135782_());
        }
    }

    /**
     * Places the void realm spawn platform and return portal once;
     * afterwards the recorded void portals are repaired.
     */
    public static void placeSpawnPlatformIfNeeded(ServerLevel voidLevel) {
        // Acts only for the void realm level. The data is still read from the overworld, so if the
        // overworld is absent nothing happens.
        if (!voidLevel.m_46472_().equals(ModDimensions.VOID_REALM_KEY)) return;

        MinecraftServer server = voidLevel.m_7654_();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        VoidData data = getOrCreateData(overworld);
        
        if (!data.isPlatformPlaced()) {
            // HEIGHT_OFFSET is read at build time. Later config changes do not move what is
            // already placed or recorded.
            int y = LormeTixConfig.HEIGHT_OFFSET.get();
            // Spawn platform is at Z=0
            int portalX = -3;
            int portalZ = 0;
            buildDeepslatePlatform(voidLevel, portalX, y, portalZ);
            data.markPlatformPlaced();
            LormeTixMod.LOGGER.info("LormeTix: spawn platform placed at Y={}", y);
        }
        
        if (!data.isVoidPortalPlaced()) {
            // Anchor the return portal to the configured height offset
            int baseY = LormeTixConfig.HEIGHT_OFFSET.get(); 
            int portalX = -3;
            int portalZ = 0;
            buildDeepslatePlatform(voidLevel, portalX, baseY, portalZ);
            buildPortalNoFrame(voidLevel, portalX, baseY + 1, portalZ);
            // The portal starts at X=-3, so centre X is -3 + 3 = 0. Y is baseY + 1 because the
            // portal stands on the platform top at baseY.
            data.addVoidPortal(new BlockPos(0, baseY + 1, 0));
            data.markVoidPortalPlaced();
            LormeTixMod.LOGGER.info("LormeTix: void realm return portal placed.");
        } else {
            // Repair runs only on later calls, never in the call that builds the portal.
            repairPortalsInLevel(voidLevel, data.getVoidPortals());
        }
    }

    /**
     * Builds one overworld/void pair per call until MAX_SCATTERED_PORTALS pairs exist. The count
     * is read before building and incremented only after both halves are recorded, so each call
     * uses exactly one angle slot.
     */
    public static void spawnNextScatteredPortalPair(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        ServerLevel voidLevel = server.m_129880_(ModDimensions.VOID_REALM_KEY);
        if (overworld == null || voidLevel == null) return;

        VoidData data = getOrCreateData(overworld);
        int count = data.getScatteredPortalCount();
        if (count >= MAX_SCATTERED_PORTALS) return;

        // Each subsequent portal is placed at a different angle
        double angle = 2.0 * Math.PI * count / MAX_SCATTERED_PORTALS;

        // Find a safe position (not in mountains, not too high)
        int[] safePos = findSafePosition(overworld, angle, SCATTERED_PORTAL_RADIUS);
        // Example: count 5 gives angle π/2, so the first try lands at X=0, Z=1500.
        int scatterX = safePos[0];
        int scatterZ = safePos[1];

        // The returned X is the first interior column, and the centre is 3 blocks further along X.
        int centerX = scatterX + (W - 1) / 2;
        int centerZ = scatterZ;
        forceLoadChunk(overworld, centerX, centerZ);

        // findSafePosition read the heightmap at this same column (checkX + (W - 1) / 2).
        int surfaceY = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(centerX, 0, centerZ)).m_123342_();

        // A manual portal takes an index in one list only; the shorter list is padded with its
        // first portal, where such a portal already led, so this pair gets equal indices.
        while (data.getOverworldPortals().size() < data.getVoidPortals().size()) data.addOverworldPortal(data.getOverworldPortals().get(0));
        while (data.getVoidPortals().size() < data.getOverworldPortals().size()) data.addVoidPortal(data.getVoidPortals().get(0));

        // Build for this pair of points
        // Overworld Part (portal at Y=surfaceY, platform below)
        buildDeepslatePlatform(overworld, scatterX, surfaceY - 1, scatterZ);
        buildPortalNoFrame(overworld, scatterX, surfaceY, scatterZ);
        data.addOverworldPortal(new BlockPos(centerX, surfaceY, centerZ));

        // Void Part (anchored identically to spawn)
        int baseY = LormeTixConfig.HEIGHT_OFFSET.get();
        // The void half reuses the overworld X and Z. Its height comes from HEIGHT_OFFSET, not
        // from terrain.
        forceLoadChunk(voidLevel, centerX, centerZ);
        
        buildDeepslatePlatform(voidLevel, scatterX, baseY, scatterZ);
        buildPortalNoFrame(voidLevel, scatterX, baseY + 1, scatterZ);
        // Both centres are added in the same call, so this pair keeps equal indices in the
        // overworld and void lists.
        data.addVoidPortal(new BlockPos(centerX, baseY + 1, centerZ));

        int newCount = data.incrementScatteredCount();
        LormeTixMod.LOGGER.info("LormeTix: scattered portal pair #{} placed at X={} Z={}", newCount, scatterX, scatterZ);
    }
    
    /**
     * Finds a position for the portal that doesn't spawn on mountains.
     * If the biome is a mountain or the surface is too high, tries radius + 500,
     * up to MAX_PUSH_ATTEMPTS times.
     */
    private static int[] findSafePosition(ServerLevel overworld, double angle, int baseRadius) {
        // Returns {x, z} of the first interior column. The tested column is that X plus (W - 1) /
        // 2.
        int currentAttempt = 0;
        
        while (currentAttempt < MAX_PUSH_ATTEMPTS) {
            // Attempt 0 uses the base radius, and each rejected attempt adds 500.
            int currentRadius = baseRadius + (currentAttempt * MOUNTAIN_PUSH_DISTANCE);
            // Math.round on a double yields a long. Radii up to 6000 fit in an int without
            // overflow.
            int checkX = (int) Math.round(currentRadius * Math.cos(angle));
            int checkZ = (int) Math.round(currentRadius * Math.sin(angle));
            
            // Load chunk and check biome/height
            forceLoadChunk(overworld, checkX + (W - 1) / 2, checkZ);
            
            int surfaceY = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(checkX + (W - 1) / 2, 0, checkZ)).m_123342_();
            
            // Check if Y is too high (mountain peak)
            if (surfaceY > MAX_SURFACE_Y) {
                LormeTixMod.LOGGER.info("LormeTix: radius={} too high (Y={}), pushing +{}.", currentRadius, surfaceY, MOUNTAIN_PUSH_DISTANCE);
                currentAttempt++;
                continue;
            }
            
            // Check biome (avoid mountains)
            Holder<Biome> biome = overworld.m_204166_(new BlockPos(checkX + (W - 1) / 2, surfaceY, checkZ));
            
            // Mountain biomes to avoid
            if (isMountainBiome(biome)) {
                LormeTixMod.LOGGER.info("LormeTix: radius={} is mountain biome, pushing +{}.", currentRadius, MOUNTAIN_PUSH_DISTANCE);
                currentAttempt++;
                continue;
            }
            
            // Found safe spot!
            LormeTixMod.LOGGER.info("LormeTix: safe position found at radius={} X={} Z={}", currentRadius, checkX, checkZ);
            return new int[]{checkX, checkZ};
        }
        
        // If all attempts exhausted, fall back to the base radius
        int fallbackX = (int) Math.round(baseRadius * Math.cos(angle));
        // After 10 rejected radii, the base-radius spot is used unchecked, so the portal can still
        // land high or in a listed biome.
        int fallbackZ = (int) Math.round(baseRadius * Math.sin(angle));
        LormeTixMod.LOGGER.warn("LormeTix: could not find safe position after {} attempts, using base.", MAX_PUSH_ATTEMPTS);
        return new int[]{fallbackX, fallbackZ};
    }
    
    /**
     * Checks if biome is a mountain type that should be avoided.
     */
    private static boolean isMountainBiome(Holder<Biome> biome) {
        // An exact match against nine biome keys; any biome not listed is accepted.
        return biome.m_203565_(Biomes.f_186758_) ||
               biome.m_203565_(Biomes.f_186757_) ||
               biome.m_203565_(Biomes.f_186759_) ||
               biome.m_203565_(Biomes.f_186756_) ||
               biome.m_203565_(Biomes.f_186755_) ||
               biome.m_203565_(Biomes.f_186754_) ||
               biome.m_203565_(Biomes.f_186765_) ||
               biome.m_203565_(Biomes.f_186766_) ||
               biome.m_203565_(Biomes.f_186767_);
    }

    /**
     * Records the centre of a manually built portal in the void or overworld list.
     */
    public static void registerManualPortal(MinecraftServer server, BlockPos center, boolean inVoid) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        VoidData data = getOrCreateData(overworld);
        // A manual portal is added to one list only, so it takes an index in that list with no
        // entry at the same index in the other.
        if (inVoid) {
            data.addVoidPortal(center);
            LormeTixMod.LOGGER.info("LormeTix: manual void portal registered at {}", center);
        } else {
            data.addOverworldPortal(center);
            LormeTixMod.LOGGER.info("LormeTix: manual overworld portal registered at {}", center);
        }
    }

    /**
     * Finds the source portal nearest to the given position and returns the
     * destination-dimension portal centre stored at the same index.
     */
    public static BlockPos findNearestDestination(MinecraftServer server, boolean fromVoid, double playerX, double playerZ) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return null;
        VoidData data = getOrCreateData(overworld);
        
        List<BlockPos> sourceList = fromVoid ? data.getVoidPortals() : data.getOverworldPortals();
        List<BlockPos> destList = fromVoid ? data.getOverworldPortals() : data.getVoidPortals();
        
        // Returns null when either list is empty.
        if (sourceList.isEmpty() || destList.isEmpty()) return null;
        
        // Find index of nearest source portal
        int nearestIdx = findNearestIndex(sourceList, playerX, playerZ);
        
        // Return the corresponding destination portal (same index)
        // If destList is shorter, fall back to 0
        if (nearestIdx >= destList.size()) return destList.get(0);
        return destList.get(nearestIdx);
    }

    /**
     * Returns the centre block position of the portal nearest to (trainX, trainZ)
     * in the given source dimension.
     */
    public static BlockPos findNearestPortalCenter(MinecraftServer server, boolean fromVoid, double trainX, double trainZ) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return null;
        VoidData data = getOrCreateData(overworld);
        List<BlockPos> sourceList = fromVoid ? data.getVoidPortals() : data.getOverworldPortals();
        if (sourceList.isEmpty()) return null;
        int idx = findNearestIndex(sourceList, trainX, trainZ);
        return sourceList.get(idx);
    }

    /**
     * Nearest by squared horizontal distance; Y is ignored. The strict < keeps the lowest index on
     * ties. An empty list returns 0, so callers check for emptiness first.
     */
    private static int findNearestIndex(List<BlockPos> list, double x, double z) {
        int nearestIdx = 0;
        double nearestDist = Double.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            BlockPos p = list.get(i);
            double dx = p.m_123341_() - x, dz = p.m_123343_() - z;
            double dist = dx * dx + dz * dz;
            if (dist < nearestDist) { nearestDist = dist; nearestIdx = i; }
        }
        return nearestIdx;
    }

    private static void forceLoadChunk(ServerLevel level, int blockX, int blockZ) {
        // Block to chunk coordinates: block 4 is in chunk 0, block -3 in chunk -1, and block 1500
        // in chunk 93.
        ChunkPos cp = new ChunkPos(new BlockPos(blockX, 0, blockZ));
        level.m_6325_(cp.f_45578_, cp.f_45579_);
    }

    // ── Platform builder ──────────────────────────────────────────────────────

    /**
     * Builds a 9×3 deepslate platform, 3 blocks deep, whose top surface is at {@code topY},
     * centred on {@code portalZ}.
     */
    private static void buildDeepslatePlatform(ServerLevel level, int portalX, int topY, int portalZ) {
        BlockState deepslate = Blocks.f_152550_.m_49966_();

        // East-West stripe from portalX - 1 to portalX + 7,
        // spanning portalZ - 1 to portalZ + 1 (3 blocks wide).
        for (int ox = -1; ox <= W; ox++) {
            // ox runs from -1 to W, giving 9 columns for W=7. With 3 rows and 3 layers that is 81
            // blocks, from topY down to topY - 2.
            for (int oz = -1; oz <= 1; oz++) {
                for (int depth = 0; depth < 3; depth++)
                    level.m_7731_(new BlockPos(portalX + ox, topY - depth, portalZ + oz), deepslate, 3);
            }
        }
    }

    // ── Portal builder (No Frame) ─────────────────────────────────────────────

    /**
     * Builds a 7×8 void portal whose bottom-left interior block is at (portalX, portalY, portalZ),
     * clearing a 1-block air column on each side and two air rows above it.
     */
    private static void buildPortalNoFrame(ServerLevel level,
                                            int portalX, int portalY, int portalZ) {
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState portal = ModBlocks.VOID_PORTAL.get().m_49966_();

        // Clean 1 block margin around portal
        int x1 = portalX - AIR_MARGIN;
        // x2 = portalX + W and yTop = portalY + H + 1. Example: portalX 1 and portalY 64 clear X=0
        // and X=8 over Y=64..73, plus rows 72..73 across X=0..8.
        int x2 = portalX + (W + AIR_MARGIN) - 1;
        int yTop = portalY + (H + AIR_MARGIN);

        for (int ax = x1; ax <= x2; ax++) {
            for (int ay = portalY; ay <= yTop; ay++) {
                boolean isSide = ax < portalX || ax >= portalX + W;
                boolean isTop  = ay >= portalY + H;
                // Only the margin is cleared, and only in the portal's own Z plane. Blocks in
                // front of and behind the portal are left as they are.
                if (isSide || isTop) {
                    level.m_7731_(new BlockPos(ax, ay, portalZ), air, 3);
                }
            }
        }

        // Place portal blocks
        for (int dy = 0; dy < H; dy++)
            for (int dx = 0; dx < W; dx++)
                level.m_7731_(new BlockPos(portalX + dx, portalY + dy, portalZ), portal, 3);
    }
}
