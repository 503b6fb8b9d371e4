/*
 * Runs an item search in the current section and either opens the single matching item directly or
 * shows the results list. doAction clears selected tags and checks that the fragment, query and
 * keywords are present. It rejects keywords containing an apostrophe, then searches with the task
 * manager's current task. mustExecuteItem decides between running ActionExecuteItem and loading
 * the results into the fragment, and the section's beep mode picks the sound. undoAction shows the
 * search bar again in sections that execute items by search.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SoundPlayerService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.List;

public class ActionSearchItems extends LinkedAction {

    private final ItemService itemService;
    private final ItemsFragment itemsFragment;
    private final ItemQuery itemQuery;
    private final Section currentSection;
    /**
     * May be null; clearing the search box is then skipped.
     */
    private final EditText searchValue;

    public ActionSearchItems(Activity activity, ItemsFragment itemsFragment, ItemQuery itemQuery,EditText searcheValue) {
        super(activity,true);

        // These constraints are attached when the action is built, before doAction can run.
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(this.getActivity()));

        this.itemsFragment = itemsFragment;
        this.itemQuery = itemQuery;
        this.itemService = new ItemService(activity);

        // Captured when the action is built; doAction uses this snapshot while undoAction reads
        // the section again.
        this.currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        this.searchValue = searcheValue;
    }

    @Override
    public void doAction() {

        // Cleared on every run, even when the search is then rejected or skipped.
        TaskExecutionManager.getInstance().setSelectedItemsTags(null);

        // A null fragment or query, or empty keywords, ends the action with no message and no
        // search.
        if (verifyNullAttributes()) {

            // For example "O'Neil" is refused: the stored search value is cleared and only a
            // message is set.
            if (itemQuery.getSearchKeywords().contains("'")){
                TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
                getResult().setMessage(LanguageService.getValue(getActivity(), "messages.invalidCharacters"));
            }else {

                DataResult<Item> result = itemService.searchItems(itemQuery,TaskExecutionManager.getInstance().getCurrentTask(), currentSection, null, null, TaskExecutionManager.getInstance());

                if (mustExecuteItem(result.getQueryResult())) {
                    clearUISearchValue();

                    TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
                    TaskExecutionManager.getInstance().setItems(result.getQueryResult());
                    // beep modes: 1 = when not found, 2 = when found, 3 = always
                    if (currentSection.getPlayBeepOnItemsSearchMode() == 2 ||
                            currentSection.getPlayBeepOnItemsSearchMode() == 3) {
                        new SoundPlayerService(this.getActivity(), R.raw.beep2).playSound();
                    }
                    // get(0) cannot fail here, because mustExecuteItem is true only for exactly
                    // one result.
                    this.getResult().setNextAction(new ActionExecuteItem(this.getActivity(), result.getQueryResult().get(0), currentSection));
                } else {
                    // 1: show items from search
                    TaskExecutionManager.getInstance().setModeShowItems(1);
                    // An empty result is marked not ok with a message ending in the quoted
                    // keywords; searching "abc" gives the noSearchResults text followed by 'abc'.
                    if (result.getQueryResult().isEmpty()) {
                        if (currentSection.isMustCleanSearchCriteriaAfterItemNotLocalized()) {
                            clearUISearchValue();
                        }
                        if (currentSection.getPlayBeepOnItemsSearchMode() == 1 ||
                                currentSection.getPlayBeepOnItemsSearchMode() == 3) {
                            new SoundPlayerService(this.getActivity(), com.cyvavik.pesquiseja.R.raw.beep).playSound();
                        }
                        result.setOk(false);
                        result.setMessage(getActivity().getResources().getString(R.string.noSearchResults) + " '" + itemQuery.getSearchKeywords() + "'");

                    } else {
                        if (currentSection.getPlayBeepOnItemsSearchMode() == 2 ||
                                currentSection.getPlayBeepOnItemsSearchMode() == 3) {
                            new SoundPlayerService(this.getActivity(), com.cyvavik.pesquiseja.R.raw.beep2).playSound();
                        }
                    }
                    // Both the empty and non-empty results go to the fragment, so the empty case
                    // shows its message there.
                    loadResultFromItemSearch(result);
                }
            }
        }
    }

    /**
     * Posts to the UI thread because the EditText belongs to the activity's views.
     */
    private void clearUISearchValue() {
        if(this.searchValue != null){
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchValue.setText("");

                }
            });
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {
        // Reads the section afresh, and only shows the search bar when the activity is an
        // ActivityItems.
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        if (currentSection != null && (currentSection.isExecuteItemBySearchOrSelectWithFocus() || currentSection.isExecuteItemOnlyBySearch()) && getActivity() instanceof ActivityItems) {
            this.getActivity().runOnUiThread(() -> ((ActivityItems) getActivity()).showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus());
        }
    }

    private boolean verifyNullAttributes() {
        return itemsFragment != null && itemQuery != null && !TextUtils.isEmpty(itemQuery.getSearchKeywords());
    }

    private void loadResultFromItemSearch(final DataResult<Item> result) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsFragment.loadResultFromItemsFilter(result);
            }
        });
    }

    /**
     * True only when the section executes on a single result or only by search, the result has
     * exactly one item, and duplicates are either off or allowed by the feature toggle. For
     * example, with one result, duplicates allowed and the toggle off, the answer is false.
     */
    private boolean mustExecuteItem(List<Item> result) {
        boolean mustExecuteItem = false;
        if (!currentSection.isExecuteItemOnSearchResultWithOnlyOneElement() && !currentSection.isExecuteItemOnlyBySearch() ) {
            mustExecuteItem = false;
        } else {
            mustExecuteItem = true;
        }

        // verifica se permite executar item se houver apenas um resultado e se a seção tem a opção Executar item se osultado da pesquisa tiver apenas um elemento
        if (result.size() == 1 && mustExecuteItem) {
            // verifica se a secção permite item duplicado
            if (currentSection.isAllowDuplicateItems()) {
                // verifica se a feature allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem está habilitada
                if (!new FeatureToggleService(getActivity()).getFeatureToggle().isAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem()) {
                    mustExecuteItem = false;
                }
            }
        } else {
            mustExecuteItem = false;
        }

        return mustExecuteItem;
    }
}
