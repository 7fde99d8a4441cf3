// Stand-in for GeckoLib's DataTicket: a typed key for the extra data an AnimationState carries.
package software.bernie.geckolib.core.object;

public class DataTicket<D> {
    private final String id;

    public DataTicket(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DataTicket{" + id + "}";
    }
}
