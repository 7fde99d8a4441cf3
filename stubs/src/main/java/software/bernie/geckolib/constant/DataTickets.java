// Stand-in for GeckoLib's DataTickets: the data keys the renderers fill in an AnimationState.
package software.bernie.geckolib.constant;

import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.model.data.EntityModelData;

public class DataTickets {
    public static final DataTicket<EntityModelData> ENTITY_MODEL_DATA = new DataTicket<>();

    private DataTickets() {
    }
}
