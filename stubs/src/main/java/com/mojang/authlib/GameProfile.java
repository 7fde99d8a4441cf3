// Stand-in for com.mojang.authlib.GameProfile (the game/library is served by no registry): members the mod calls.
package com.mojang.authlib;

import java.util.*;

public class GameProfile {
    protected GameProfile() { }
    public GameProfile(UUID p0, String p1) { }
    public String getName() { throw new UnsupportedOperationException("stand-in"); }
}
