/*
 * Confirmation screen for deleting a category. When state is restored, it collects the category id
 * and the ids of its direct sub-categories. It then loads the recurring rules filed under any of
 * those ids and shows their names in two lists, one for rules with an unknown period and one for
 * regular rules. The trash menu item either refuses with a dialog, for system categories, or
 * deletes the category and returns its id with RESULT_OK. Back and up both cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.widgets.PostBankDeleteCategoryView;

import java.util.ArrayList;
import java.util.List;

public class DeleteCategoryFragment extends BaseFragment implements Labeled {

  /**
   * -1 means no category was given, and both loading blocks in onRestoreExtraState are then
   * skipped. If arguments exist but lack "data", Bundle.getLong yields 0 instead.
   */
  public long categoryId = -1;
  public PostBankDeleteCategoryView regularRulesView;
  public PostBankDeleteCategoryView unknownRulesView;
  public ArrayList<Long> categoryIds;
  public ArrayList<Long> ruleIds;

  @Override
  public void onRestoreExtraState(final Bundle savedInstanceState) {
    regularRulesView = (PostBankDeleteCategoryView) findViewInRoot(R.id.view_delete_category_regular);
    // Both rule views start hidden and are shown only when they get at least one name.
    regularRulesView.setVisibility(View.GONE);
    unknownRulesView = (PostBankDeleteCategoryView) findViewInRoot(R.id.view_delete_category_unknown);
    unknownRulesView.setVisibility(View.GONE);

    Bundle args = getArguments();
    if (args != null) {
      categoryId = args.getLong("data");
    }
    // Both id lists are rebuilt on every restore, so a repeated restore does not pile up duplicate
    // ids.
    categoryIds = new ArrayList<>();
    ruleIds = new ArrayList<>();

    // the category itself and, if it has any, its sub categories
    if (categoryId != -1) {
      KategorieDao dao = App.get(KategorieDao.class);
      Kategorie category = dao.load(categoryId);
      if (category != null) {
        categoryIds.add(category.getId());
        // Only direct children are collected, meaning rows whose OberKategorieId equals this id.
        // Grandchildren are not queried.
        if (App.get(CategoryHelper.class).countSubCategories(category.getId()) > 0) {
          QueryBuilder<Kategorie> qb = dao.queryBuilder();
          qb.where(KategorieDao.Properties.OberKategorieId.eq(categoryId));
          List<Kategorie> delList = qb.list();
          if (delList != null) {
            // collect the ids of the sub categories
            for (Kategorie kat : delList) {
              categoryIds.add(kat.getId());
            }
          }
        }
      }
    }

    if (categoryId != -1) {
      ArrayList<String> regulars = new ArrayList<>();
      ArrayList<String> unevens = new ArrayList<>();
      RecurringTxRuleDao dao = App.get(RecurringTxRuleDao.class);
      QueryBuilder<RecurringTxRule> qb = dao.queryBuilder();
      // Matches rules filed under the category or under any collected child. ruleIds gets every
      // match, while names are split by period.
      qb.where(RecurringTxRuleDao.Properties.CategoryId.in(categoryIds));
      List<RecurringTxRule> rules = qb.list();
      if (rules != null && !rules.isEmpty()) {
        for (RecurringTxRule l : rules) {
          ruleIds.add(l.getId());
          // A rule whose period equals UNKNOWN's value goes to the uneven list, and every other
          // period counts as regular. For example, rules with periods UNKNOWN, MONTHLY and UNKNOWN
          // give two uneven names and one regular name.
          if (l.getPeriod().intValue() == RecurrencePeriod.UNKNOWN.value) {
            unevens.add(l.getName());
          } else {
            regulars.add(l.getName());
          }
        }

        if (unevens.size() > 0) {
          unknownRulesView.showCategory(getString(R.string.delete_category_uneven_label),
              getString(R.string.delete_category_uneven_info), unevens);
          unknownRulesView.setVisibility(View.VISIBLE);
        }
        if (!regulars.isEmpty()) {
          regularRulesView.showCategory(getString(R.string.delete_category_regular_label),
              getString(R.string.delete_category_regular_info), regulars);
          regularRulesView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    this.layoutResId = R.layout.fragment_delete_category;
    setTitleRes(R.string.status_bar_category_delete);
    this.navMode = 2;
    updateNavigationDrawer();

    // Records -10002 as the result before any user action. The trash and back paths later call
    // finishWithResult again with RESULT_OK or RESULT_CANCELED.
    finishWithResult(-10002, null);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    this.optionsMenu = menu;
    inflater.inflate(R.menu.fragment_delete_category, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_trash) {
      KategorieDao kdao = App.get(KategorieDao.class);
      Kategorie category = kdao.load(categoryId);
      Boolean isSystemCategory = category.getSystemCategory();
      // A null system flag counts as not system. System categories are never deleted here;
      // instead, a one-button dialog with that button as default is shown and the fragment stays
      // open.
      if (isSystemCategory != null && isSystemCategory) {
        FragmentManager fm = getFragmentManager();
        String fullCategoryString = CategoryHelper.defaultCategoryName;
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.messageRes = R.string.category_system_default_message;
        builder.addButton(2131296267);
        builder.defaultButtonId = 2131296267;
        builder.showDefault(fm);
        return true;
      } else {
        Intent result = new Intent();
        // The category is deleted and BatchSink is flushed before the result is built and the host
        // is finished.
        App.get(CategoryHelper.class).deleteCategory(categoryId);
        App.get(BatchSink.class).flush();
        // The caller receives the deleted id under "extraId".
        result.putExtra("extraId", categoryId);
        finishWithResult(Activity.RESULT_OK, result);
        finishHost();
        return true;
      }
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onUpPressed() {
    // Up behaves exactly like back: a cancelled result, then the host is finished.
    onBackPressed();
    return true;
  }

  @Override
  public boolean onBackPressed() {
    finishWithResult(Activity.RESULT_CANCELED, null);
    finishHost();
    return true;
  }
}
