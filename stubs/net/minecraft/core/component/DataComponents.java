// Stand-in of Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;

public class DataComponents {
	public static final Type<CustomData> CUSTOM_DATA = new Type<>();
	public static final Type<Component> CUSTOM_NAME = new Type<>();
	public static final Type<LodestoneTracker> LODESTONE_TRACKER = new Type<>();

	/**
	 * A bare identity key with no codec or registry id, unlike Minecraft's DataComponentType.
	 */
	public static final class Type<T> {
	}
}
