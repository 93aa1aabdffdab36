/*
 * A Runnable that puts a new item list into the category details view model, resets the selection
 * to the first entry, announces the selection change and then forces a refresh.
 */
package unnamed;

import de.welnezo.finanzassistent.features.category.category.details.CategoryDetailsModel;

import java.util.List;

public class CategoryDetailsUpdate implements Runnable {
    public final CategoryDetailsModel viewModel;
    public final List items;
    public CategoryDetailsUpdate(CategoryDetailsModel viewModel, List items) { this.viewModel = viewModel; this.items = items; }

    @Override
    public void run() {
        viewModel.items.setValue2(items);
        viewModel.selectedIndex.setValue2(0);
        viewModel.selectionChanged.notifyValueChanged();
        viewModel.refresh(true);
    }
}
