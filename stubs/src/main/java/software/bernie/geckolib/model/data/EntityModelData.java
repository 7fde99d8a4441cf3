// Stand-in for software.bernie.geckolib.model.data.EntityModelData (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.model.data;


public final class EntityModelData {
    protected EntityModelData() { }
    public float headPitch() { throw new UnsupportedOperationException("stand-in"); }
    public float netHeadYaw() { throw new UnsupportedOperationException("stand-in"); }
}
