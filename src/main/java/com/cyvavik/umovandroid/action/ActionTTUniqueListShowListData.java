/*
 * Shows the options of a single-choice list field and records the one the user picks. run fills
 * three parallel lists of identifiers, display values and object ids. They come either from the
 * fake-field data or from the field's data source, ordered by
 * DatasetColumnOrderOrShuffleOnListFieldManager. The values are then shown on the UI thread. The
 * selection callback turns the chosen position back into an index into those lists, stores the
 * answer on the TTUniqueList, notifies listeners and may move the screen forward.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.DatasetColumnOrderOrShuffleOnListFieldManager;
import com.cyvavik.umovandroid.component.TTUniqueList;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionTTUniqueListShowListData extends ActionBehavior {
    private final TTUniqueList ttUniqueList;

    /**
     * These lists stay index-aligned: entry i of each one describes the same option.
     */
    private List<String> identifiers;
    private List<String> values;
    private List<String> objectsIds;

    public ActionTTUniqueListShowListData(TTUniqueList ttUniqueList) {
        super(ViewController.getCurrentActivity(), true);
        this.ttUniqueList = ttUniqueList;
    }

    private void addNoneOfPreviousOptionWhenConfigurated() {
        if (!ttUniqueList.showNoneOfPreviousOption()) {
            return;
        }
        // The extra option uses "-1" as both identifier and object id and is appended last, after
        // ordering.
        identifiers.add("-1");
        values.add(LanguageService.getValue(getActivity(), "general.noneOfPreviousOption"));
        objectsIds.add("-1");
    }

    public void loadValues() {
        // A null listable object is replaced by an empty one, so the ordering manager always
        // receives lists.
        ListableObject listableObject = ttUniqueList.getDataSource().getBufferedData().toListableObject();
        if (listableObject == null) {
            listableObject = new ListableObject();
        }
        DatasetColumnOrderOrShuffleOnListFieldManager manager = new DatasetColumnOrderOrShuffleOnListFieldManager(ttUniqueList.getSectionField(), listableObject.getListIdentifiers(), listableObject.getListValues(), listableObject.getListObjectIds(), listableObject.getOrderColumnValues(), listableObject.getExternalValuesList());
        manager.doOrder();
        identifiers = manager.getOrderedIdentifiers();
        values = manager.getOrderedValues();
        objectsIds = manager.getOrderedObjectsIds();
    }

    @Override
    protected void onSelectItemAlertList(Object selectedItem, int selectedPosition) {
        try {
            // Position 0 clears the answer. Any other position p selects list index p - 1, so
            // position 3 stores the third loaded option.
            if (selectedPosition == 0) {
                ttUniqueList.setAnswer("");
            } else {
                int position = selectedPosition;
                setListAnswer(position);
            }

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ttUniqueList.notifyValueChanged(true);
                }
            });
            // The UI refresh is posted to the UI thread, while the user-change notification runs
            // on the calling thread.
            ttUniqueList.notifyValueChangedByUser();

            // Auto-advance happens only when the field asks for it and the host screen is an
            // ActivityFields.
            if (ttUniqueList.getField().isMustGoFowardOnFieldsScreenAfterToReceiveAnswer() && getActivity() instanceof ActivityFields) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((ActivityFields) getActivity()).goFowardAutomatically();
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from storing the answer or notifying are printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Fake fields skip the data source and never get the none-of-previous option.
        if (ttUniqueList.getSectionField().isFakeField()) {
            identifiers = new Vector<>();
            values = new Vector<>();
            objectsIds = new Vector<String>();

            for (SimpleModel simpleModel : ttUniqueList.getDataForFakeField()) {
                identifiers.add(simpleModel.getAlternativeId());
                values.add(simpleModel.getDescription());
                objectsIds.add(simpleModel.getObjectId());
            }
        } else {
            loadValues();
            addNoneOfPreviousOptionWhenConfigurated();
        }

        if (values != null && !values.isEmpty()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The values are copied into a raw Vector, which is what showListData is given
                    // here.
                    Vector newValues = new Vector(values.size());
                    for (Object object : values) {
                        newValues.add(object);
                    }
                    showListData(ttUniqueList.getSectionField().getDescription(), null, newValues, true, true);
                }
            });
        } else if (values == null || values.isEmpty()) {
            // With nothing to choose from, a null or empty list shows the shared empty-list
            // message instead.
            TTUniqueList.showMessageWhenEmptyList(getActivity());
        }
    }

    /**
     * Takes a one-based option, matching the list positions. It wraps the chosen identifier, value
     * and object id in a single SimpleModel that is passed along as the options list.
     */
    public void setListAnswer(int option) {
        String answerIdentifier = identifiers.get(option - 1);
        String answerValue = values.get(option - 1);
        String objectId = objectsIds.get(option - 1);

        SimpleModel answerSelected = new SimpleModel();
        answerSelected.setAlternativeId(answerIdentifier);
        answerSelected.setExternalValue(answerValue);
        answerSelected.setObjectId(objectId);

        List<SimpleModel> options = new ArrayList<SimpleModel>();
        options.add(answerSelected);

        try {
            ttUniqueList.setAnswer(answerIdentifier, answerValue, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
