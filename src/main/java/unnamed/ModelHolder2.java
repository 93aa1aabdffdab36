/*
 * Holds a BaseThread store seeded with ChannelState(false, false).
 */
package unnamed;

public class ModelHolder2 {


    public BaseThread<ChannelState> store= new BaseThread<ChannelState>(new ChannelState(false, false));
}
