// Stand-in of Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);

	public Inventory getInventory() { return inventory; }
	/**
	 * Ignores the hand and returns slot 0, whereas Minecraft returns the selected hotbar slot or
	 * the offhand.
	 */
	public ItemStack getItemInHand(InteractionHand hand) { return inventory.getNonEquipmentItems().get(0); }
	public boolean addItem(ItemStack stack) {
		int slot = inventory.getNonEquipmentItems().indexOf(ItemStack.EMPTY);
		if (slot >= 0) inventory.getNonEquipmentItems().set(slot, stack);
		return slot >= 0;
	}
}
