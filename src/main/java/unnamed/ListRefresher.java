/*
 * Runnable that refreshes an address list fragment: it shows the list or the title, resets the
 * branch filter spinner and redraws the adapter.
 */
package unnamed;

public class ListRefresher implements Runnable {

     public final AddressListFragment2 host;

     public ListRefresher(AddressListFragment2 fragment) {
         host = fragment;
     }

     @Override
     public void run() {
         // List and title get opposite visibility: items show the list, an empty list shows only
         // the title.
         AddressListFragment2.setVisible(host, host.listView, host.addressItems.isEmpty() ? false : true);
         AddressListFragment2.setVisible(host, host.titleView, host.addressItems.isEmpty() ? true : false);

         // The selection comes from the static filterType in CashMachineStore, so every fragment
         // shows the same shared filter.
         host.branchSpinner.setSelection(CashMachineStore.filterType);
         host.adapter.notifyDataSetChanged();
     }
}
