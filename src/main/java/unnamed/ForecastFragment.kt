/*
 * Builds a five-row cash forecast for one account and shows it in a vertical list. onCreate copies
 * the NumericValueHolder from the arguments into a fragment-scoped ItemListModel. onViewCreated
 * then loads the account, its forecast transactions for the current period and its account
 * records, sums each group, and assigns the rows to the model's results; an observer pushes them
 * into ForecastAdapter. Without arguments the source stays null and no rows are assigned.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.BaseFragment
import de.welnezo.finanzassistent.model.KontoDao

/**
 * Shows the forecast built from the NumericValueHolder passed in the arguments. Rows are set in a
 * fixed order: forecast balance, account balance, income, expenses, anticipations.
 */
class ForecastFragment : BaseFragment(), Labeled {
    companion object {
        const val PROGNOSE_VALUES_KEY: String = "PROGNOSE_VALUES_KEY"
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var recycler: RecyclerView
    // View model holding the forecast rows
    val listModel: ItemListModel by lazy {
        // Scoped to this fragment, so the source set in onCreate is the one read in onViewCreated.
        ViewModelProviders.of(this).get(ItemListModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutResId = R.layout.fragment_forecast
        titleRes = R.string.forecast_title
        // Pass the forecast summary from the arguments to the view model
        arguments?.let {
            // When arguments exist, they must hold a NumericValueHolder under PROGNOSE_VALUES_KEY, or
            // this cast throws.
            val summary = it.getParcelable<Parcelable>(PROGNOSE_VALUES_KEY) as NumericValueHolder
            listModel.source = summary
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize recycler view settings
        recycler = findTypedViewInRoot<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        val adapter = ForecastAdapter()
        recycler.adapter = adapter
        with(listModel) {
            // Registered before results.value is assigned below, so the adapter receives the list
            // built in this method.
            results.observe(lifecycleHolder, ViewUpdater(adapter, 10))
            source?.let {
                // The account id is carried in longValue.value2 and also keys the records loaded
                // for the last row.
                val accountId = it.longValue.value2.toLong()
                val konto = App.get(KontoDao::class.java).load(accountId)
                val repository = App.get(RecurringTxHelper::class.java)
                val list = repository.generateForecastUmsaetze(DateFormatter.currentPeriod(), konto, null)
                // Amounts above zero go to Income, and all others, zero included, go to
                // Expenditure. For example, amounts 100, -30 and 0 give an Income sum of 100 with
                // one item and an Expenditure sum of -30 with two items.
                results.value = listOf(
                        ForecastRecord(ForecastType.ForecastBalance,
                                it.doubleValue4.value2.toDouble(), null,
                                DateFormatter.currentPeriod().end.time, false),
                        ForecastRecord(ForecastType.Balance, it.doubleValue1.value2.toDouble(), null, null, false),
                        list.filter { AmountFormatter.isGreater(it.betrag, 0.0) }.let { income ->
                            var sum = 0.0
                            // map runs eagerly on a List, so sum is complete before the record
                            // below reads it.
                            val items = income.map { umsatz ->
                                sum += umsatz.betrag
                                TitledItem(umsatz.umsatzTitel, umsatz.betrag, false)
                            }
                            // Mark the last row of the group
                            items.lastOrNull()?.isLast = true
                            ForecastRecord(ForecastType.Income, sum, items, null, false)
                        },
                        list.filter { AmountFormatter.isLessOrEqual(it.betrag, 0.0) }.let { expenses ->
                            var sum = 0.0
                            val items = expenses.map { umsatz ->
                                sum += umsatz.betrag
                                TitledItem(umsatz.umsatzTitel, umsatz.betrag, false)
                            }
                            items.lastOrNull()?.isLast = true
                            ForecastRecord(ForecastType.Expenditure, sum, items, null, false)
                        },
                        App.get(TransactionActions::class.java).loadKontoRecords(it.longValue.value2.toLong()).let { anticipations ->
                            var sum = 0.0
                            val items = anticipations.map { record ->
                                sum += record.amount
                                TitledItem(record.type, record.amount, false)
                            }
                            items.lastOrNull()?.isLast = true
                            // The group built from the account records is typed Total, and its sum
                            // adds every record amount.
                            ForecastRecord(ForecastType.Total, sum, items, null, false)
                        }
                )
            }
        }
    }
}
