// Stand-in of Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
	/**
	 * Fabric API types this as Event<EndTick> with onEndTick, not as a Consumer.
	 */
	public static final Event<Consumer<MinecraftServer>> END_SERVER_TICK = new Event<>();
}
