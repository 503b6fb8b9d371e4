/*
 * A sharing variant of the pre-photo finalize validation. It swaps both mandatory-section message
 * parts for share-specific strings, and its goAhead sets ActionShareDataAsPrint as the next
 * action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;

public class ActionValidadeActivityShareData extends ActionFinalizeActivityTask1PrePhotos {

    public ActionValidadeActivityShareData(Activity context) {
        super(context);
    }

    @Override
    protected String getMandatorySectionPart2() {
        return getActivity().getResources().getString(R.string.mandatorySectionPart2Share);
    }

    @Override
    protected String getMandatorySectionsPart2() {
        return getActivity().getResources().getString(R.string.mandatorySectionsPart2Share);
    }

    @Override
    protected void goAhead() {
        getResult().setNextAction(new ActionShareDataAsPrint(this.getActivity()));
    }
}
