/*
 * Expands or collapses a forecast record in the adapter's flat row list, where its entries sit as
 * separate rows right after the record, then refreshes the whole list.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class ExpandItemClickListener implements View.OnClickListener {
    public final ForecastAdapter adapter;
    public final ForecastRecord item;
    public final int position;

    @Override
    public final void onClick(View view) {
        ForecastAdapter adapter = this.adapter;
        ForecastRecord item = this.item;
        int position = this.position;

        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");

        List<ForecastRecord> list;
        ForecastRecord forecastRecord;
        // The flag is read from the captured item but flipped on the record now at position; a set
        // flag means the entries are taken out.
        if (item.closed) {
            list = adapter.items;
            forecastRecord = list.get(position);
            Iterable<TitledItem> arbeitsplaetze = forecastRecord.entries;
            forecastRecord.closed = false;
            if (arbeitsplaetze != null) {
                for (TitledItem ignored : arbeitsplaetze) {
                    // Each removal at position + 1 shifts the next row up, so one removal per
                    // entry clears that many rows after the record: a record at 2 with three
                    // entries loses rows 3, 4 and 5.
                    adapter.items.remove(position + 1);
                }
                adapter.notifyDataSetChanged();
            }
            return;
        }
        list = adapter.items;
        forecastRecord = (ForecastRecord) list.get(position);
        Iterable<TitledItem> entries = forecastRecord.entries;
        forecastRecord.closed = true;
        if (entries != null) {
            Iterator<TitledItem> iterator = entries.iterator();

            // Insert the entries in order right after the expanded record.
            while (iterator.hasNext()) {
                TitledItem psp = iterator.next();
                list = adapter.items;
                // Incrementing first keeps order: entries A and B after a record at 2 land at 3
                // and 4.
                position++;
                list.add(position, psp);
            }

            adapter.notifyDataSetChanged();
        }

    }

    public ExpandItemClickListener(ForecastAdapter adapter, ForecastRecord item, int position)
    {
        this.adapter=adapter;
        this.item=item;
        this.position=position;
    }
}
