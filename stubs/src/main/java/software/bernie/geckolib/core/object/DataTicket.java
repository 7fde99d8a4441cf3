// Stand-in for GeckoLib's DataTicket: a typed key (by identity) for the extra data an AnimationState carries.
package software.bernie.geckolib.core.object;

public class DataTicket<D> {
}
