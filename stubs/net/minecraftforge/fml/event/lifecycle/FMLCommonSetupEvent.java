// Stand-in for Forge's FMLCommonSetupEvent: work enqueued here runs after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();
    private final List<CompletableFuture<Void>> results = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        work.add(task);
        results.add(result);
        return result;
    }

    /** Runs the enqueued work on the loading thread. */
    public void runWork() {
        for (int i = 0; i < work.size(); i++) {
            work.get(i).run();
            results.get(i).complete(null);
        }
    }
}
