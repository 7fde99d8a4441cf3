// Stand-in for Minecraft's PlayerAdvancements: one player's criteria done; completing an advancement announces it.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.server.level.ServerPlayer;
import standin.Out;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<String, Set<String>> done = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** Grants the criterion; false when the advancement has no such criterion or the player has it already. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.getCriteria().contains(criterion)) {
            return false;
        }
        Set<String> criteria = done.computeIfAbsent(advancement.getId().toString(), id -> new HashSet<>());
        if (!criteria.add(criterion)) {
            return false;
        }
        if (criteria.containsAll(advancement.getCriteria())) {
            Out.print("advancement", player.m_36316_().getName() + " " + advancement.getId());
        }
        return true;
    }
}
