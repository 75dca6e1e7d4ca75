// Stand-in of Minecraft's Items.
package net.minecraft.world.item;

public class Items {
	public static final Item COMPASS = new CompassItem(new Item.Properties());
}
