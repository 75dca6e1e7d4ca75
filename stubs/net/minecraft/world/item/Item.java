// Stand-in of Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
	public Item(Properties properties) {
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) { }
	/**
	 * Prints the class name, where Minecraft's Item prints its registry name.
	 */
	public String toString() { return getClass().getSimpleName(); }

	public static class Properties {
	}
}
