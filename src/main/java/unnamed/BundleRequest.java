/*
 * Sends a request carrying a Bundle and handles its reply according to variant. Variant 0 is
 * one-way and succeeds only when the reply is acknowledged; any other variant completes with the
 * reply's data bundle.
 */
package unnamed;

import android.os.Bundle;

public final class BundleRequest extends BaseRequest {

    public final int variant;

    public BundleRequest(int opcode, Bundle params, int variant) {
        // Variant 1 passes 1 to the base constructor; every other variant, 0 included, passes 2.
        super(opcode, variant != 1 ? 2 : 1, params);
        this.variant = variant;
    }

    @Override
    public final void onResponse(Bundle rsp) {
        switch(variant) {
        case 0:
            // A reply without the ack key counts as false, so the request fails with error 4.
            if(rsp.getBoolean("ack", false)) {
                complete(null);
            } else {
                this.fail(new ErrorResponse(4, "Invalid response to one way request"));
            }
            break;
        default:
        {
            final Bundle data = rsp.getBundle("data");
            // A reply lacking a data bundle completes with Bundle.EMPTY, never null.
            complete(data == null ? Bundle.EMPTY : data);
        }
        }
    }

    @Override
    public final boolean isOneWay() {
        switch(variant) {
        case 0: return true;
        default: return false;
        }
    }

}
