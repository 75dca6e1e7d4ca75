// Stand-in of Minecraft's Inventory: 36 slots, the first in the main hand, then the offhand.
package net.minecraft.world.entity.player;

import java.util.Collections;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	private ItemStack offhand = ItemStack.EMPTY;
	public final Player player;

	public Inventory(Player player) {
		this.player = player;
	}

	public NonNullList<ItemStack> getNonEquipmentItems() { return items; }
	/**
	 * Minecraft counts 41 slots with armor; there is no armor here.
	 */
	public int getContainerSize() { return 37; }
	public ItemStack getItem(int slot) { return slot < 36 ? items.get(slot) : offhand; }
	public void setItem(int slot, ItemStack stack) { if (slot < 36) items.set(slot, stack); else offhand = stack; }

	// Dropped items are gone
	public void dropAll() { Collections.fill(items, ItemStack.EMPTY); offhand = ItemStack.EMPTY; }
}
