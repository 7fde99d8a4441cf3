// Stand-in for software.bernie.geckolib.core.object.DataTicket (the game/library is served by no registry): members the mod calls.
package software.bernie.geckolib.core.object;


public class DataTicket<D> {
    protected DataTicket() { }
}
