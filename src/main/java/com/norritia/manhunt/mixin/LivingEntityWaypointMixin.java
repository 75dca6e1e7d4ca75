/*
 * Adjusts locator-bar waypoints between players while locator mode is on. The HEAD injection hides
 * hunters from runners, and the variable hook recolours each connection's icon by comparing the
 * roles of source and viewer. Non-player entities pass through unchanged.
 */
package com.norritia.manhunt.mixin;

import com.norritia.manhunt.ManHunt;
import com.norritia.manhunt.Runners;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.waypoints.Waypoint;
import net.minecraft.world.waypoints.WaypointTransmitter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityWaypointMixin {
	@Unique
	private static final int MANHUNT_GREEN = 0x55ff55;
	@Unique
	private static final int MANHUNT_RED = 0xff5555;

	@Inject(method = "makeWaypointConnectionWith", at = @At("HEAD"), cancellable = true)
	private void manhunt$hideHuntersFromRunners(ServerPlayer receiver, CallbackInfoReturnable<Optional<WaypointTransmitter.Connection>> cir) {
		if (!ManHunt.isLocatorMode()) return;
		// Only player sources take part; other living entities keep vanilla behaviour.
		if (!((Object) this instanceof ServerPlayer source)) return;

		boolean sourceIsRunner = Runners.isRunner(source.getStringUUID());
		boolean viewerIsRunner = Runners.isRunner(receiver.getStringUUID());

		// Only a hunter seen by a runner gets an empty result; runners stay visible to everyone,
		// and hunters stay visible to hunters.
		if (!sourceIsRunner && viewerIsRunner) {
			cir.setReturnValue(Optional.empty());
		}
	}

	/**
	 * Rewrites the first Waypoint.Icon local when it is stored, with the receiver argument
	 * captured so the colour can differ per viewer.
	 */
	@ModifyVariable(method = "makeWaypointConnectionWith", at = @At("STORE"), ordinal = 0)
	private Waypoint.Icon manhunt$colorPerViewer(Waypoint.Icon icon, ServerPlayer receiver) {
		if (!ManHunt.isLocatorMode()) return icon;
		if (!((Object) this instanceof ServerPlayer source)) return icon;

		// A copy is coloured so the source's own icon is not changed for other viewers.
		Waypoint.Icon copy = new Waypoint.Icon();
		copy.copyFrom(icon);

		boolean sourceIsRunner = Runners.isRunner(source.getStringUUID());
		boolean viewerIsRunner = Runners.isRunner(receiver.getStringUUID());

		// Green when source and viewer share a role, red otherwise
		copy.color = Optional.of((sourceIsRunner == viewerIsRunner) ? MANHUNT_GREEN : MANHUNT_RED);
		return copy;
	}
}
