// Stand-in of Minecraft's ItemStack (no counts).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.DataComponents.Type;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null);
	private final Item item;
	private final Map<Type<?>, Object> components = new HashMap<>();

	public ItemStack(Item item) {
		this.item = item;
	}

	public Item getItem() { return item; }
	/**
	 * Emptiness is only a null item here, since there are no counts and no air item.
	 */
	public boolean isEmpty() { return item == null; }
	@SuppressWarnings("unchecked")
	public <T> T get(Type<T> type) { return (T) components.get(type); }
	public <T> void set(Type<T> type, T value) { components.put(type, value); }

	public ItemStack copy() {
		ItemStack copy = new ItemStack(item);
		copy.components.putAll(components);
		return copy;
	}
}
