// Stand-in for the game's goal selector: starts a goal when it can be used, stops it when it can no
// longer continue, and ticks it while it runs.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public List<Goal> getGoals() {
        return goals.stream().map(entry -> entry.goal).toList();
    }

    public void tick() {
        for (Entry entry : goals) {
            entry.running = entry.running ? entry.goal.m_8045_() : entry.goal.m_8036_();
            if (entry.running) {
                entry.goal.m_8037_();
            }
        }
    }
}
