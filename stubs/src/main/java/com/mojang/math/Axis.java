// Stand-in for com.mojang.math.Axis (the game/library is served by no registry): members the mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis f_252436_ = null;
    Axis f_252529_ = null;
    default Quaternionf m_252977_(float p0) { throw new UnsupportedOperationException("stand-in"); }
}
