/*
 * Pairs a player's UUID string with an item stack and keeps the pairs in one static list: addItems
 * appends to it and getItems hands callers that very list.
 */
package com.norritia.manhunt;

import java.util.ArrayList;

import net.minecraft.world.item.ItemStack;

// An item kept back from its owner's death, waiting to be handed back
public class PersistanceItems {
    /**
     * Duplicates are kept, and one player may own many entries.
     */
    private static final ArrayList<PersistanceItems> items = new ArrayList<>();

    private final String playerUUID;
    private final ItemStack stack;

    public PersistanceItems(String playerUUID, ItemStack stack) {
        this.playerUUID = playerUUID;
        this.stack = stack;
    }

    public static void addItems(PersistanceItems item) {
        items.add(item);
    }

    public static ArrayList<PersistanceItems> getItems() {
        return items;
    }

    public String getPlayerUUID() {
        return playerUUID;
    }

    public ItemStack getStack() {
        return stack;
    }
}
