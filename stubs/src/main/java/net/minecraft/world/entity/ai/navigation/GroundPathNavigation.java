// Stand-in for Minecraft's GroundPathNavigation: navigation of a walking mob, with its door settings.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    /** The level is the mob's own; navigation reads the mob's current level, which follows teleports. */
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob);
    }

    /** setCanPassDoors: open doors count as passable when the walk is worked out. */
    public void m_148214_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    /** setCanOpenDoors: closed doors count as passable too. */
    public void m_26477_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }
}
