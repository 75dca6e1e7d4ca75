// Stand-in of Minecraft's Inventory: 36 slots, the first in the main hand.
package net.minecraft.world.entity.player;

import java.util.Collections;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	public final Player player;

	public Inventory(Player player) {
		this.player = player;
	}

	public NonNullList<ItemStack> getNonEquipmentItems() { return items; }

	// Dropped items are gone: this world has no item entities
	public void dropAll() { Collections.fill(items, ItemStack.EMPTY); }
}
