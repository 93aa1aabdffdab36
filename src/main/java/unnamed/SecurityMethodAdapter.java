package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The security methods to choose from during BestSign setup: one row each with name and
 * description; a tap hands the method to the listener.
 */
public class SecurityMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int DEFAULT_TYPE = 0;

    public interface Listener {
        void onSelected(SecurityMethod method);
    }

    public final ArrayList<SecurityMethod> items = new ArrayList<>();
    public final Listener listener;

    public SecurityMethodAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecurityMethod method = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(method.name);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(method.description);
        holder.itemView.setOnClickListener(new ClickHandler(this, method, 1));
    }
}
