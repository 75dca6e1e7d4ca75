// Stand-in of Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
	public void putBoolean(String key, boolean value) { put(key, value); }
	public boolean contains(String key) { return containsKey(key); }
	/**
	 * This copy is shallow, unlike Minecraft's deep copy.
	 */
	public CompoundTag copy() { return (CompoundTag) clone(); }
}
