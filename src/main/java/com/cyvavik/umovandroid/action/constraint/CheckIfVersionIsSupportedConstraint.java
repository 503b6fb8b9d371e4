/*
 * Blocks the action only when the installed version is below the minimal version and the system
 * parameters make the update mandatory, then runs ActionManageUpdateVersion instead.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.ActionManageUpdateVersion;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.VersionService;

/**
 * Fails while this version is below the minimal one and the update is mandatory: the update
 * flow runs instead.
 */
public class CheckIfVersionIsSupportedConstraint implements ActionConstraint {

    @Override
    public ActionConstraintResult validate(LinkedAction action) {
        boolean versionBelowMinimal = new VersionService(action.getActivity()).currentVersionIsMinorThanMinimalVersion();
        // Short-circuit: the system parameters are read only when the version is below the
        // minimum. Being below it without a mandatory update still passes.
        if (!versionBelowMinimal || !new SystemParametersService(action.getActivity()).getSystemParameters().isMandatoryUpdateVersion())
            return new ActionConstraintResult(true);

        return new ActionConstraintResult(false, new ActionManageUpdateVersion(action.getActivity(), false));
    }
}
