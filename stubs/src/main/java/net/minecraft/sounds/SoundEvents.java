// Stand-in for net.minecraft.sounds.SoundEvents (the game/library is served by no registry): members the mod calls.
package net.minecraft.sounds;


public class SoundEvents {
    protected SoundEvents() { }
    public static SoundEvent f_11749_;
    public static SoundEvent f_11851_;
    public static SoundEvent f_11852_;
    public static SoundEvent f_11899_;
    public static SoundEvent f_11988_;
    public static SoundEvent f_11991_;
    public static SoundEvent f_11992_;
    public static SoundEvent f_12090_;
    public static SoundEvent f_12446_;
    public static SoundEvent f_12630_;
    public static SoundEvent f_215750_;
    public static SoundEvent f_215762_;
}
