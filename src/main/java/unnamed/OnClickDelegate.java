/*
 * Sends every click to the target activity's handleClick, whichever view was clicked.
 */
package unnamed;

import android.view.View;

public class OnClickDelegate implements View.OnClickListener {
    public final TransferInfoActivity target;
    
    public OnClickDelegate(final TransferInfoActivity target) {
        this.target = target;
    }
    
    @Override
    public void onClick(final View view) {
        this.target.handleClick();
    }
}
