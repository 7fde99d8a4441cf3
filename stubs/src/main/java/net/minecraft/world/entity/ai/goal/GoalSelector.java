// Stand-in for Minecraft's GoalSelector: runs a mob's goals by priority (lower number first), one goal per control.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {
    }

    /**
     * Host hook: stops the running goals that cannot continue, starts the goals that can be used and whose
     * controls are free or held by a goal of lower priority (which is stopped), then ticks every running goal.
     */
    public void tick() {
        for (Entry entry : entries) {
            if (entry.running && !entry.goal.m_8045_()) {
                stop(entry);
            }
        }
        for (Entry entry : entries) {
            if (!entry.running && controlsAvailable(entry) && entry.goal.m_8036_()) {
                for (Goal.Flag flag : entry.goal.getFlags()) {
                    Entry holder = holders.get(flag);
                    if (holder != null) {
                        stop(holder);
                    }
                    holders.put(flag, entry);
                }
                entry.running = true;
                entry.goal.start();
            }
        }
        for (Entry entry : entries) {
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    private boolean controlsAvailable(Entry entry) {
        for (Goal.Flag flag : entry.goal.getFlags()) {
            Entry holder = holders.get(flag);
            if (holder != null && holder.priority <= entry.priority) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        holders.values().removeIf(holder -> holder == entry);
        entry.goal.stop();
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
