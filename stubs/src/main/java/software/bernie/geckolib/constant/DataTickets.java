// Stand-in for software.bernie.geckolib.constant.DataTickets (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.constant;

import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.model.data.EntityModelData;

public class DataTickets {
    protected DataTickets() { }
    public static DataTicket<EntityModelData> ENTITY_MODEL_DATA;
}
