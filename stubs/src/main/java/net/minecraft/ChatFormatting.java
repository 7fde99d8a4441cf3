// Stand-in for net.minecraft.ChatFormatting (the game/library is served by no registry): members the mod calls.
package net.minecraft;


public enum ChatFormatting {
    BOLD, OBFUSCATED, RED;
}
