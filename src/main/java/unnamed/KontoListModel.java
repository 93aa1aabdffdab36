/*
 * Holds the account list screen's state: top-level accounts, the credit cards grouped under their
 * credit-card account, per-account expansion flags and a few display values. reload reads accounts
 * from the AccountRepository on a background thread, moves hidden unordered children behind their
 * parent and splits credit cards out by linked account number. It then publishes the result on the
 * UI thread and posts a ReloadEvent. save compares each listed value with its stored entity,
 * writes the changed ones in one transaction, runs follow-up work that depends on callbackFlags
 * and finishes with a reload. The Parcel constructor reads fields in the same order writeToParcel
 * writes them.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.category.category.LimitInvalidateService;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KontoListModel
  implements Parcelable
{
  public static final Parcelable.Creator<KontoListModel> CREATOR = new Parcelable.Creator<KontoListModel>()
  {
    public KontoListModel createFromParcel(Parcel source)
    {
      return new KontoListModel(source);
    }
    
    public KontoListModel[] newArray(int size)
    {
      return new KontoListModel[size];
    }
  };
  /**
   * Writes a 0 flag for a null list, or a 1 flag followed by the list, and reads the same format
   * back, so null child lists survive the round trip.
   */
  public static ParcelMaps.Parceler<ParcelableModelListValue<KontoValue>> kontoListParceler = new ParcelMaps.Parceler<ParcelableModelListValue<KontoValue>>()
  {
    public ParcelableModelListValue<KontoValue> read(Parcel in)
    {
      ParcelableModelListValue res = null;
      boolean hasList = in.readInt() != 0;
      if (hasList)
      {
        res = new ParcelableModelListValue(KontoValue.class);
        res.readFromParcel(in);
      }
      return res;
    }
    
    public void write(Parcel dest, ParcelableModelListValue<KontoValue> value)
    {
      int flag;
      if (value == null) {
        flag = 0;
      } else {
        flag = 1;
      }
      dest.writeInt(flag);
      if (flag != 0) {
        value.writeToParcel(dest);
      }
    }
  };
  /**
   * Top-level accounts in display order; after a reload the credit cards live in
   * creditCardsByAccountId, not here.
   */
  public final ParcelableModelListValue<KontoValue> kontos = new ParcelableModelListValue(KontoValue.class);
  /**
   * Keyed by the id of a credit-card account; each value holds the cards whose linked account
   * number matches that account's number, sorted by the cards' own account numbers.
   */
  public final Map<Long, ParcelableModelListValue<KontoValue>> creditCardsByAccountId = new HashMap();
  /**
   * Expansion state per account id; isExpanded treats a missing or null entry as collapsed.
   */
  public final Map<Long, Boolean> expandedById = new HashMap();
  public final BooleanValue sortOrderEnabled = new BooleanValue(Boolean.valueOf(false));
  /**
   * Number of active top-level accounts from the last reload; credit cards in the child lists are
   * not counted.
   */
  public final IntegerValue activeCount = new IntegerValue();
  public final BooleanValue showHidden = new BooleanValue(Boolean.valueOf(false));
  /** Set once the no-active-accounts dialog was shown; not parcelled. */
  public final BooleanValue noAccountsDialogShown = new BooleanValue(Boolean.valueOf(false));
  
  public KontoListModel()
  {
  }
  
  /**
   * Wraps each entity in a filled KontoValue and keeps the input order; an empty list gives an
   * empty result.
   */
  public static List<KontoValue> toKontoValues(List<Konto> accounts)
  {
    List<KontoValue> models = new ArrayList();
    Iterator it = accounts.iterator();
    while (it.hasNext())
    {
      Konto konto = (Konto)it.next();
      models.add(new KontoValue().fill(konto));
    }
    return models;
  }
  
  public KontoListModel(Parcel in)
  {
    this();
    // Fields are read in exactly the order writeToParcel writes them; reordering either side
    // shifts every later read.
    this.kontos.readFromParcel(in);
    // Expects a count, then for each entry a Long key read with readValue and a list in
    // kontoListParceler's format; a negative count leaves the map empty.
    int count = in.readInt();
    if (count >= 0)
    {
      this.creditCardsByAccountId.clear();
      for (int i = 0; i < count; i++) {
        this.creditCardsByAccountId.put((Long)in.readValue(ClassLoader.getSystemClassLoader()), kontoListParceler.read(in));
      }
    }
    int expandedCount = in.readInt();
    if (expandedCount >= 0)
    {
      this.expandedById.clear();
      for (int i = 0; i < expandedCount; i++)
      {
        Long id = (Long)in.readValue(ClassLoader.getSystemClassLoader());
        // -1 marks a null value, 0 false, 1 true
        int flag = in.readInt();
        this.expandedById.put(id, flag == 0 ? Boolean.FALSE : flag == 1 ? Boolean.TRUE : null);
      }
    }
    this.sortOrderEnabled.readFromParcel(in);
    this.activeCount.readFromParcel(in);
    this.showHidden.readFromParcel(in);
  }
  
  /**
   * Numbers accounts consecutively from 1, each parent followed by its credit cards. For example,
   * with top-level [A, B] and A's cards [C1, C2], A gets 1, C1 gets 2, C2 gets 3 and B gets 4.
   */
  public void updateOrder()
  {
    App.getService(AccountRepository.class);
    int order = 1;
    Iterator it = this.kontos.iterator();
    while (it.hasNext())
    {
      KontoValue konto = (KontoValue)it.next();
      konto.order.setValue2(Integer.valueOf(order++));
      List<KontoValue> children = getChildKontos(konto.id.getValue());
      Iterator childIterator = children.iterator();
      while (childIterator.hasNext())
      {
        KontoValue child = (KontoValue)childIterator.next();
        child.order.setValue2(Integer.valueOf(order++));
      }
    }
  }
  
  /**
   * Searches the top-level list first, then each child list in the HashMap's iteration order, and
   * returns the first value whose id equals the argument, or null when none matches.
   */
  public KontoValue findById(long id)
  {
    Iterator it = this.kontos.iterator();
    while (it.hasNext())
    {
      KontoValue kontoValue = (KontoValue)it.next();
      if (ObjectUtils2.equal((Long)kontoValue.id.getValue(), id)) {
        return kontoValue;
      }
    }
    it = this.creditCardsByAccountId.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry<Long, ParcelableModelListValue<KontoValue>> entry = (Map.Entry)it.next();
      ParcelableModelListValue<KontoValue> children = entry.getValue();
      Iterator childIterator = children.iterator();
      while (childIterator.hasNext())
      {
        KontoValue kontoValue = (KontoValue)childIterator.next();
        if (ObjectUtils2.equal((Long)kontoValue.id.getValue(), id)) {
          return kontoValue;
        }
      }
    }
    return null;
  }
  
  public List<KontoValue> getChildKontos(Long konto)
  {
    // Returns the stored child list itself, not a copy, so changes to it change the model; a
    // missing or empty entry yields a fresh empty list instead.
    List<KontoValue> children = (List)this.creditCardsByAccountId.get(konto);
    if ((children == null) || (children.isEmpty())) {
      return new ArrayList();
    }
    return children;
  }
  
  public void setExpanded(Long kontoId, boolean expanded)
  {
    this.expandedById.put(kontoId, Boolean.valueOf(expanded));
  }

  public boolean isExpanded(Long kontoId)
  {
    return ObjectUtils2.booleanOrDefault((Boolean)this.expandedById.get(kontoId), false);
  }
  
  public void reload(final Runnable callback)
  {
    final AccountRepository repository = 
      App.getService(AccountRepository.class);
    // Set on the calling thread before the background load, from the same hasOrderedAccounts check
    // that gates the reordering below.
    this.sortOrderEnabled.setValue2(Boolean.valueOf(repository.hasOrderedAccounts()));
    App.runInBackground(new Runnable()
    {
      public void run()
      {
        List<Konto> kontosLocal = repository.findAccounts(1);
        // Reordering applies only when no account order is stored and at least one loaded account
        // has a null order.
        if (!repository.hasOrderedAccounts())
        {
          boolean hasUnorderedKonto = false;
          Iterator it = kontosLocal.iterator();
          while (it.hasNext())
          {
            Konto konto = (Konto)it.next();
            if (konto.getOrder() == null)
            {
              hasUnorderedKonto = true;
              break;
            }
          }
          if (hasUnorderedKonto)
          {
            AccountRepository rep = repository;
            List<Konto> parents = new ArrayList();
            it = kontosLocal.iterator();
            while (it.hasNext())
            {
              Konto konto = (Konto)it.next();
              // Parents are accounts that have child accounts and are not credit-card accounts;
              // cards are attached to credit-card accounts by the grouping further down instead.
              if ((konto.hasChildAccounts()) && (!konto.isCreditCardAccount())) {
                parents.add(konto);
              }
            }
            it = parents.iterator();
            while (it.hasNext())
            {
              Konto parent = (Konto)it.next();
              
              // move hidden, unordered children directly behind the last entry belonging to their parent
              List<Konto> children = new ArrayList();
              Iterator childIterator = parent.getChildAccounts().iterator();
              while (childIterator.hasNext())
              {
                Konto child = (Konto)childIterator.next();
                if ((child.isNotDisplayable()) && 
                  (child.getOrder() == null)) {
                  children.add(child);
                }
              }
              Collections.sort(children, new KontoDisplayNameComparator(rep));
              // The moved children are removed first, so the position search below counts only
              // where the remaining entries sit.
              kontosLocal.removeAll(children);
              int insertPos = kontosLocal.indexOf(parent);
              
              // insertPos ends one past the later of the parent and its last listed child. For
              // example, in [P, X, Pc, Y] with P at 0 and its child Pc at 2, insertPos becomes 3,
              // and the sorted hidden children go between Pc and Y.
              int pos = -1;
              Iterator kontoIterator = kontosLocal.iterator();
              while (kontoIterator.hasNext())
              {
                Konto konto = (Konto)kontoIterator.next();pos++;
                Konto parentEntity = rep.findParentAccount(konto);
                if ((parentEntity != null) && (parentEntity.equals(parent))) {
                  insertPos = Math.max(insertPos, pos);
                }
              }
              insertPos++;
              
              kontosLocal.addAll(insertPos, children);
            }
          }
        }
        Map<String, List<Konto>> ccakkountNr2Credicards = new HashMap();
        List<Konto> childKontosLocal = new ArrayList();
        // Credit-card accounts stay in the top-level list and are remembered. Credit cards are
        // grouped by their linked account number and removed from the list, so a card whose number
        // matches no credit-card account appears nowhere in the published result.
        Iterator it = kontosLocal.iterator();
        while (it.hasNext())
        {
          Konto konto = (Konto)it.next();
          if (konto.isCreditCardAccount()) {
            childKontosLocal.add(konto);
          } else if (konto.isCreditCard())
          {
            String linkedAcctNr = konto.getKreditkartenKontoNr();
            List<Konto> childsAcctsLocal = ccakkountNr2Credicards.get(linkedAcctNr);
            if (childsAcctsLocal == null)
            {
              childsAcctsLocal = new ArrayList();
              ccakkountNr2Credicards.put(linkedAcctNr, childsAcctsLocal);
            }
            childsAcctsLocal.add(konto);
            it.remove();
          }
        }

        final Map<Long, ParcelableModelListValue<KontoValue>> ccakkountNr2Credicards2 = new HashMap();
        
        it = childKontosLocal.iterator();
        while (it.hasNext())
        {
          Konto konto = (Konto)it.next();
          List<Konto> childsLocal = ccakkountNr2Credicards.get(konto.getKontoNr());
          if ((childsLocal != null) && 
            (!childKontosLocal.isEmpty()))
          {
            Collections.sort(childsLocal, new Comparator<Konto>()
            {
              public int compare(Konto lhs, Konto rhs)
              {
                return lhs.getKontoNr().compareTo(rhs.getKontoNr());
              }
            });
            List<KontoValue> childsLocalValues = KontoListModel.toKontoValues(childsLocal);
            ParcelableModelListValue<KontoValue> values = 
              new ParcelableModelListValue(KontoValue.class);
            values.addAll(childsLocalValues);
            
            // The child list is keyed by the credit-card account's id, not its number, which is
            // how getChildKontos and updateOrder look it up.
            ccakkountNr2Credicards2.put(konto.getId(), values);
          }
        }
        final List<KontoValue> contos = KontoListModel.toKontoValues(kontosLocal);
        
        // Counts only the top-level values; the cards moved into child lists do not add to
        // activeCount.
        int activeAccounts = 0;
        Iterator i = contos.iterator();
        while (i.hasNext())
        {
          KontoValue kontoValue = (KontoValue)i.next();
          if (kontoValue.isActive()) {
            activeAccounts++;
          }
        }
        final int activeAccounts2 = activeAccounts;
        
        App.runOnUiThread(new Runnable()
        {
          public void run()
          {
            // On the UI thread the map is replaced before kontos is set, so code reacting to the
            // new kontos value reads the matching child lists.
            KontoListModel.this.creditCardsByAccountId.clear();
            KontoListModel.this.creditCardsByAccountId.putAll(ccakkountNr2Credicards2);
            KontoListModel.this.kontos.setValue2(contos);
            KontoListModel.this.activeCount.setValue2(Integer.valueOf(activeAccounts2));
            // With a callback, the callback runs on a background thread and the ReloadEvent is
            // posted after it returns; without one, the event is posted straight from the UI
            // thread.
            if (callback != null) {
              App.runInBackground(new Runnable()
              {
                public void run()
                {
                  callback.run();
                  
                  EventBus bus = App.eventHub();
                  KontoListModel.ReloadEvent event = new KontoListModel.ReloadEvent();
                  bus.handler.post(EventPoster.obtain(bus, event, null));
                }
              });
            } else {
              EventBus bus = App.eventHub();
              KontoListModel.ReloadEvent event = new KontoListModel.ReloadEvent();
              bus.handler.post(EventPoster.obtain(bus, event, null));
            }
          }
        });
      }
    });
  }
  
  /**
   * A callbackFlags value of 2 skips all follow-up work after the write, and 1 forces
   * categorization and the account cleanup even when nothing changed. Any other value runs each
   * step only when the changes call for it.
   */
  public void save(final Runnable callback, final int callbackFlags)
  {
    App.runInBackground(new Runnable()
    {
      public void run()
      {
        AccountRepository repository = App.getService(AccountRepository.class);
        KontoDao kontoDao = App.getService(KontoDao.class);
        
        List<Konto> dbConfigChanged = new ArrayList();
        List<EntityChange> changes = new ArrayList(KontoListModel.this.kontos.size());
        List<KontoValue> localKontos = new ArrayList();
        // Top-level values and every child list are compared together, so edits to credit cards
        // are saved too.
        localKontos.addAll(KontoListModel.this.kontos.getValue2());
        Iterator it = KontoListModel.this.creditCardsByAccountId.entrySet().iterator();
        while (it.hasNext())
        {
          Map.Entry<Long, ParcelableModelListValue<KontoValue>> entry = (Map.Entry)it.next();
          localKontos.addAll(entry.getValue());
        }
        boolean active = false;
        Iterator i = localKontos.iterator();
        while (i.hasNext())
        {
          KontoValue kontoValue = (KontoValue)i.next();
          Konto konto = kontoDao.load((Long)kontoValue.id.getValue2());
          // A value counts as changed when its entity is missing or its active flag, name or order
          // differs. No other field is compared, so a change only in other fields is not written.
          boolean aChanged = (konto == null) || (!ObjectUtils2.equal((Boolean)kontoValue.isAktiv.getValue(), konto.getIsAktiv())) || (!TextUtils.equals(kontoValue.name.getValue(), konto.getName())) || (!ObjectUtils2.equal((Integer)kontoValue.order.getValue(), konto.getOrder()));
          if (aChanged)
          {
            // active records whether any account was new or switched its active state; only that
            // triggers re-categorization below unless callbackFlags is 1.
            if ((konto == null) || (!ObjectUtils2.equal((Boolean)kontoValue.isAktiv.getValue(), konto.getIsAktiv()))) {
              active = true;
            }
            Konto updated = kontoValue.toKontoEntity(false);
            EntityChange.Builder evtBuilder = EntityChange.builderWithOld(konto);
            evtBuilder.extra = KontoListModel.this;
            
            dbConfigChanged.add(updated);
            evtBuilder.setNew(updated);
            changes.add(evtBuilder.build());
          }
        }
        if (dbConfigChanged.size() > 0)
        {
          // All changed entities are written in one transaction before any change event is posted,
          // so receivers see the stored state.
          kontoDao.updateInTx(dbConfigChanged);
          EventBus bus = App.eventHub();
          i = changes.iterator();
          while (i.hasNext())
          {
            EntityChange change = (EntityChange)i.next();
            bus.post(change);
          }
        }
        // The flush runs whatever the flags and whether or not anything changed.
        App.getService(BatchSink.class).flush();
        if (callbackFlags != 2)
        {
          if ((active) || (callbackFlags == 1)) {
            DataImportService.startCategorizeTransactions();
          }
          if ((dbConfigChanged.size() > 0) || 
            (callbackFlags == 1))
          {
            // For example, with callbackFlags 0 and only a renamed account, this block runs but
            // the categorization above does not, because no active flag changed.
            LimitInvalidateService.invalidateAll();
            
            Set<Long> availableKonten = new HashSet();
            Set<Long> inactiveKonten = new HashSet();
            List<Konto> allKontos = App.getService(KontoDao.class).loadAll();
            i = allKontos.iterator();
            while (i.hasNext())
            {
              Konto konto = (Konto)i.next();
              if (konto.getIsAktiv()) {
                availableKonten.add(konto.getId());
              } else {
                inactiveKonten.add(konto.getId());
              }
            }
            List<Long> concernedFinanceningKonten = new ArrayList();
            String serlectedKontosPrefName = "PREFS_TRANSACTIONS_LIST_SELECTED_ACCOUNTS";
            // The saved transaction-list selection is pruned to active account ids, so inactive or
            // deleted ids drop out; an unset or empty preference is left alone.
            String seletedKontosPref = App.getService(SharedPreferences.class).getString(serlectedKontosPrefName, null);
            if (!TextUtils.isEmpty(seletedKontosPref))
            {
              ObjectUtils2.splitInto(seletedKontosPref, concernedFinanceningKonten);
              List<Long> newSelectedKontos = new ArrayList();
              it = concernedFinanceningKonten.iterator();
              while (it.hasNext())
              {
                Long id = (Long)it.next();
                if (availableKonten.contains(id)) {
                  newSelectedKontos.add(id);
                }
              }
              App.getService(SharedPreferences.class).edit()
                .putString(serlectedKontosPrefName, ObjectUtils2.joinToString(newSelectedKontos)).apply();
            }
            RecurringRuleHelper rrh = App.getService(RecurringRuleHelper.class);
            // Recurring-rule work is started for the active accounts only.
            rrh.startServiceForAccounts(availableKonten);
            // Recurring rule proposals whose filter points at an inactive account are deleted
            // along with those filters.
            if (!inactiveKonten.isEmpty())
            {
              Set<Long> ruleIds = new HashSet();
              Set<Long> filterIds = new HashSet();
              
              RecurringTxRuleProposalDao ruleDao = 
                App.getService(RecurringTxRuleProposalDao.class);
              List<RecurringTxRuleProposal> rules = ruleDao.loadAll();
              i = rules.iterator();
              while (i.hasNext())
              {
                RecurringTxRuleProposal rule = (RecurringTxRuleProposal)i.next();
                if ((rule.getFilter() != null) && (rule.getFilter().getAccountId() != null) && 
                  (inactiveKonten.contains(rule.getFilter().getAccountId())))
                {
                  ruleIds.add(rule.getId());
                  filterIds.add(rule.getFilterId());
                }
              }
              ruleDao.deleteByKeyInTx(ruleIds);
              App.getService(FilterDao.class).deleteByKeyInTx(filterIds);
            }
          }
        }
        // A reload always follows. The caller's callback runs from the reload's callback, after
        // the new lists are published and before that reload's ReloadEvent is posted.
        KontoListModel.this.reload(new Runnable()
        {
          public void run()
          {
            if (callback != null) {
              callback.run();
            }
          }
        });
      }
    });
  }
  
  /**
   * Nothing written holds a file descriptor, so no content flags are reported.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    // Same order as the Parcel constructor reads.
    this.kontos.writeToParcel(dest);
    ParcelMaps.writeMap(dest, this.creditCardsByAccountId, ParcelMaps.emitLongEntityId, kontoListParceler);
    dest.writeInt(this.expandedById == null ? -1 : this.expandedById.size());
    if (this.expandedById != null)
    {
      for (Map.Entry<Long, Boolean> entry : this.expandedById.entrySet())
      {
        ParcelMaps.emitLongEntityId.write(dest, entry.getKey());
        Boolean expanded = entry.getValue();
        dest.writeInt(expanded == null ? -1 : expanded.booleanValue() ? 1 : 0);
      }
    }
    this.sortOrderEnabled.writeToParcel(dest);
    this.activeCount.writeToParcel(dest);
    this.showHidden.writeToParcel(dest);
  }
  
  /**
   * Empty event posted after each reload has published its data and run any callback.
   */
  public static class ReloadEvent {}
}
