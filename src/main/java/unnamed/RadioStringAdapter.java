/*
 * Shows strings in an item list, optionally with a radio button whose checked state mirrors the
 * AdapterView's selected position. Every holder made by the selector gets the same view and
 * singleLine setting. onViewReady must run before release, because release fills the title and
 * radio it looks up.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class RadioStringAdapter
  extends ItemAdapter<String>
{
  public RadioStringAdapter(final AdapterView view, LayoutInflater inflater)
  {
    this(view, inflater, false);
  }
  
  public RadioStringAdapter(final AdapterView view, LayoutInflater inflater, final boolean singleLine)
  {
    super(inflater, new DefaultItemSelector<String>()
    {
      public ViewHolderBase<String> createHolder(boolean showRadio, int index)
      {
        return new RadioStringAdapter.RadioStringViewHolder(view, showRadio, singleLine);
      }
    });
  }
  
  public static class RadioStringViewHolder
    extends LayoutFragment<String>
  {
    public final boolean showRadio;
    /**
     * Held weakly so holders do not keep the AdapterView alive; once it is gone, release leaves
     * the checked state untouched.
     */
    public final WeakReference<AdapterView> viewRef;
    public final boolean singleLine;
    public TextView titleView;
    public RadioButton radioButton;
    
    public RadioStringViewHolder(AdapterView view, boolean showRadio, boolean singleLine)
    {
      this.showRadio = showRadio;
      this.singleLine = singleLine;
      this.viewRef = new WeakReference(view);
    }
    
    @Override
    public void release()
    {
      this.titleView.setText((CharSequence)this.item);
      this.radioButton.setVisibility(this.showRadio ? View.VISIBLE : View.GONE);
      if (!this.showRadio) {
        // Without a radio, the minimum height is reset to 0 so the row can shrink to its text.
        this.itemView.setMinimumHeight(0);
      }
      AdapterView view = (AdapterView)this.viewRef.get();
      if ((this.showRadio) && (view != null)) {
        this.radioButton.setChecked(view.getSelectedItemPosition() == this.index);
      }
    }
    
    @Override
    public void onViewReady()
    {
      inflateLayout(2131493304);
      this.titleView = ((TextView)findViewById2(android.R.id.text1));
      this.radioButton = ((RadioButton)findViewById2(2131297075));
      this.titleView.setSingleLine(!this.singleLine);
    }
  }
}
