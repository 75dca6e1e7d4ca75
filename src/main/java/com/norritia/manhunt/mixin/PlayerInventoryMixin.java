/*
 * Moves hunter compasses out of a player's inventory into PersistanceItems just before dropAll
 * runs, keyed by the player's UUID string, so they are stored instead of dropped.
 */
package com.norritia.manhunt.mixin;

import com.norritia.manhunt.PersistanceItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Inventory.class)
public class PlayerInventoryMixin {
	@Shadow @Final public Player player;

	/**
	 * Runs at HEAD so the matching slots are already empty when vanilla drops the inventory.
	 */
	@Inject(method = "dropAll", at = @At("HEAD"))
	private void manhunt$stashHunterCompasses(CallbackInfo ci) {
		Inventory inventory = (Inventory) (Object) this;
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack itemStack = inventory.getItem(i);
			if (itemStack.isEmpty()) continue;

			CustomData data = itemStack.get(DataComponents.CUSTOM_DATA);
			if (data == null || !data.copyTag().contains("huntercompass")) continue;

			// A copy is stored because the slot is emptied right after.
			PersistanceItems.addItems(new PersistanceItems(player.getStringUUID(), itemStack.copy()));
			inventory.setItem(i, ItemStack.EMPTY);
		}
	}
}
