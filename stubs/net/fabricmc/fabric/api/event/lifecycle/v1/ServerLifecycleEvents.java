// Stand-in of Fabric API's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
	/**
	 * Fabric API types this as Event<ServerStarted> with onServerStarted, not as a Consumer.
	 */
	public static final Event<Consumer<MinecraftServer>> SERVER_STARTED = new Event<>();
}
