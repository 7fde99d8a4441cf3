// Stand-in for net.minecraft.commands.arguments.EntityAnchorArgument (the game/library is served by no registry): members the mod calls.
package net.minecraft.commands.arguments;


public class EntityAnchorArgument {
    protected EntityAnchorArgument() { }
    public enum Anchor {
        EYES;
    }
}
