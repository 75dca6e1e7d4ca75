/*
 * Keeps the runners as a static set of UUID strings that ignores repeats and remembers insertion
 * order, which both list methods follow. setRunners replaces the whole set, and getRunnerUuids
 * returns a copy, so changing that copy leaves the set alone.
 */
package com.norritia.manhunt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Runners {
    private static final LinkedHashSet<String> runners = new LinkedHashSet<>();

    public static boolean isRunner(String uuid) {
        return runners.contains(uuid);
    }

    public static void addRunner(String uuid) {
        runners.add(uuid);
    }

    public static void removeRunner(String uuid) {
        runners.remove(uuid);
    }

    // With names, each runner that the level holds is given by name, the others by UUID
    public static ArrayList<String> getRunners(Level level, boolean names) {
        ArrayList<String> result = new ArrayList<>();
        for (String uuid : runners) {
            // With names false no lookup happens and any stored string passes through; with names
            // true, a string that is not a UUID makes UUID.fromString throw.
            Player player = names ? level.getPlayerByUUID(UUID.fromString(uuid)) : null;
            result.add(player != null ? player.getName().getString() : uuid);
        }
        return result;
    }

    public static ArrayList<String> getRunnerUuids() {
        return new ArrayList<>(runners);
    }

    public static void setRunners(Collection<String> uuids) {
        runners.clear();
        runners.addAll(uuids);
    }
}
