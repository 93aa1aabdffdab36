package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the item view in a field; subclasses implement bind for one ForecastRecord.
 */
public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
  public final View view;

  public BindableViewHolder(View view) {
    super(view);
    this.view = view;
  }

  public abstract void bind(ForecastRecord record);
}
