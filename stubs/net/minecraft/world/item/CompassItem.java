// Stand-in of Minecraft's CompassItem: with no lodestones here, its tick drops a target in the holder's dimension.
package net.minecraft.world.item;

import java.util.Optional;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.component.LodestoneTracker;

public class CompassItem extends Item {
	public CompassItem(Properties properties) {
		super(properties);
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
		if (tracker != null && tracker.tracked() && tracker.target().filter(target -> target.dimension() == level.dimension()).isPresent())
			stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.empty(), true));
	}
}
