/*
 * Makes hunter compasses (stacks whose custom data holds a huntercompass key) point at the nearest
 * runner. On server-side use outside locator mode, use picks the closest runner and renames the
 * stack after them. It also writes a lodestone tracker at that runner's block position. The
 * inventoryTick injection then stops vanilla from rewriting that tracker on each tick. Runner UUID
 * strings come from Runners and are resolved to players through the level.
 */
package com.norritia.manhunt.mixin;

import com.norritia.manhunt.ManHunt;
import com.norritia.manhunt.Runners;

import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CompassItem.class)
public class CompassMixin extends Item {
	/**
	 * Present only so the class compiles as a subclass of Item.
	 */
	public CompassMixin(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player user, InteractionHand hand) {
		ItemStack stack = user.getItemInHand(hand);
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);

		// Plain compasses, client-side calls and locator mode all fall through with PASS and leave
		// the stack unchanged.
		if (level.isClientSide() || ManHunt.isLocatorMode() || data == null || !data.copyTag().contains("huntercompass"))
			return InteractionResult.PASS;

		Player closestPlayer = getClosestRunner(user.getX(), user.getY(), user.getZ(), level, Runners.getRunners(level, false));
		// Skips when no runner is found, or when the found runner is in a different dimension from
		// the user.
		if (closestPlayer == null || closestPlayer.level().dimension() != user.level().dimension()) return InteractionResult.PASS;

		stack.set(DataComponents.CUSTOM_NAME, Component.literal("Tracking " + closestPlayer.getName().getString()));
		// The target is a snapshot of the runner's current block, so the compass only moves again
		// on the next use.
		LodestoneTracker lodestoneTracker = new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), closestPlayer.blockPosition())), true);
		stack.set(DataComponents.LODESTONE_TRACKER, lodestoneTracker);
		// The stack is changed in place, so the result stays PASS even after an update.
		return InteractionResult.PASS;
	}

	// Skips the vanilla inventory tick for hunter compasses so their tracked position is kept
	@Inject(method = "inventoryTick", at = @At("HEAD"), cancellable = true)
	private void manhunt$keepHunterTracker(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot, CallbackInfo ci) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data != null && data.copyTag().contains("huntercompass")) {
			ci.cancel();
		}
	}

	@Unique
	private Player getClosestRunner(double x, double y, double z, Level level, ArrayList<String> playerList) {
		// -1 marks that there is no candidate yet, since squared distances are never negative.
		// With runners at squared distances 25 and 9, the one at 9 is kept, and on a tie the first
		// listed stays. Runners the level cannot find are skipped, and an empty list gives null.
		double closestDistance = -1;
		Player closestPlayer = null;
		for (String uuid : playerList) {
			Player candidate = level.getPlayerByUUID(UUID.fromString(uuid));
			if (candidate == null) continue;
			double distance = candidate.distanceToSqr(x,y,z);
			if (closestDistance == -1 || distance < closestDistance) {
				closestDistance = distance;
				closestPlayer = candidate;
			}
		}
		return closestPlayer;
	}
}
