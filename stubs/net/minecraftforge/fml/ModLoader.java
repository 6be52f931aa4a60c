// Stand-in for Forge's mod loader: finds the mods on the class path by their mods.toml, constructs
// each @Mod class with its own event bus, subscribes the @Mod.EventBusSubscriber classes, fills
// the registries and runs common setup. It loads once, as the host does at its start.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static final List<Path> MOD_ROOTS = new ArrayList<>();

    private ModLoader() {}

    public static synchronized void loadMods() throws Exception {
        if (!MOD_ROOTS.isEmpty()) return;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            MOD_ROOTS.add("jar".equals(uri.getScheme())
                    ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent());
        }
        List<Class<?>> subscribers = new ArrayList<>();
        for (Path root : MOD_ROOTS) {
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class")).toList();
            }
            for (String name : names) {
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.'), false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) construct(mod.value(), type);
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(type);
            }
        }
        ModList.get().setMods(MOD_BUSES.keySet());
        for (Class<?> type : subscribers) {
            // A MOD-bus subscriber with no modid finds no bus here and fails, whereas Forge falls
            // back to the mod whose file holds the class.
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : MOD_BUSES.get(subscriber.modid())).register(type);
        }
        for (IEventBus bus : MOD_BUSES.values()) {
            // Only blocks and then items are filled; Forge posts a RegisterEvent for every
            // registry.
            bus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
            bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        }
        for (IEventBus bus : MOD_BUSES.values()) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            bus.post(setup);
            setup.runWork();
        }
    }

    private static void construct(String modId, Class<?> type) throws Exception {
        IEventBus bus = new EventBus();
        MOD_BUSES.put(modId, bus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        ModLoadingContext.get().setActiveModId(modId);
        type.getDeclaredConstructor().newInstance();
        FMLJavaModLoadingContext.set(null);
        ModLoadingContext.get().setActiveModId(null);
    }

    public static IEventBus getModEventBus(String modId) { return MOD_BUSES.get(modId); }

    /** The folders (or jar roots) that the mods were found in. */
    public static List<Path> getModRoots() { return MOD_ROOTS; }
}
