// Stand-in for GeckoLib's EntityModelData: head pitch and net head yaw (degrees) of the entity being rendered.
package software.bernie.geckolib.model.data;

public record EntityModelData(float headPitch, float netHeadYaw) {
}
