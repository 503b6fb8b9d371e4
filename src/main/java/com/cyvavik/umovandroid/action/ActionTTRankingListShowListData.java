/*
 * Lets the user pick a rank for one element of a ranking list. run builds the list of still-free
 * ranks and shows it centered. The selection callback maps the chosen rank back to a zero-based
 * position and stores the element's answer through the component.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTRankingList;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.Set;
import java.util.Vector;

public class ActionTTRankingListShowListData extends ActionBehavior {
    private final TTRankingList rankingListComponent;
    private final int elementIndex;
    /**
     * Filled by run and read by the selection callback, so run must happen first.
     */
    private Vector values;

    public ActionTTRankingListShowListData(TTRankingList rankingListComponent, int elementIndex) {
        super(ViewController.getCurrentActivity(), false);
        this.rankingListComponent = rankingListComponent;
        this.elementIndex = elementIndex;
    }

    @Override
    protected void onSelectItemAlertList(final Object selectedItem, final int selectedPosition) {
        // The answer model always describes the element at elementIndex; only the rank depends on
        // the selection.
        SimpleModel simpleModel = new SimpleModel();
        simpleModel.setObjectId((String) rankingListComponent.getObjectsIds().get(elementIndex));
        simpleModel.setAlternativeId((String) rankingListComponent.getIdentifiers().get(elementIndex));
        simpleModel.setExternalValue((String) rankingListComponent.getDescriptions().get(elementIndex));
        final SimpleModel finalSimpleModel = simpleModel;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Continuing the example below, selecting position 1 reads "4" and stores position
                // 3.
                int elementPosiotion = Integer.parseInt((String) values.get(selectedPosition)) - 1;
                rankingListComponent.setAnswerOnSelectRankingValue(elementIndex, elementPosiotion, finalSimpleModel);
            }
        });
    }

    @Override
    public void run() {
        rankingListComponent.getIdentifiers();
        Set<Integer> keysFilled = rankingListComponent.getAnswers().keySet();
        int rows = rankingListComponent.getMaxSize();
        values = new Vector(rows);
        // Ranks are one-based strings for the positions that are not yet answered. With maxSize 4
        // and answers at keys 0 and 2, values becomes "2", "4".
        for (int ii = 0; ii < rows; ii++) {
            if (!keysFilled.contains(ii)) {
                values.add(String.valueOf(ii + 1));
            }
        }
        // When every position is taken, a full-filled message replaces the list.
        if (values.isEmpty()) {
            getResult().setMessage(getActivity().getString(R.string.rankingSectionFullFilled));
        } else {
            setGravityDescriptionAsCenterOnListOptions(true);
            showListData(rankingListComponent.getSectionField().getDescription(), null, values, false, true);
        }
    }
}
