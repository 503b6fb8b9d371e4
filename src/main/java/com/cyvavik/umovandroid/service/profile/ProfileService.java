/*
 * Reads the agent's new name, login and password from the answers recorded for the current
 * activity historical, and sends them, or a password change, to the auth service. Profile fields
 * are searched only in the sections passed to the constructor, so those must be the sections of
 * the activity being finalized. updateAgentProfile reads the three values through
 * getProfileFieldValue and calls AuthService. Only when the server reports success does it update
 * the local agent through AgentService. The response is reduced to a success flag and the server's
 * message.
 */
package com.cyvavik.umovandroid.service.profile;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.util.List;

import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;

/**
 * Agent profile changes on the auth server: the password from the change-password screen, and the
 * name, login and password typed in the profile fields of the sections being executed.
 */
public class ProfileService extends Service {

    /**
     * Searched for the three profile fields on every updateAgentProfile call.
     */
    private final List<Section> sections;

    public ProfileService(Context context, List<Section> sections) {
        super(context);
        this.sections = sections;
    }

    /**
     * Hands the request to AuthService and returns its response as it comes; unlike
     * updateAgentProfile, nothing local is changed here.
     */
    public AuthResponse updateAgentPassword(String token, String currentPassword, String newPassword) {
        return new AuthService(getContext()).updateAgentPassword(new ChangePasswordRequest(token, currentPassword, newPassword));
    }

    /**
     * A profile field missing from the sections is sent as null. On success the visitor becomes a
     * real user with the new name, login and password.
     */
    public GeneralStatusMessageAndData updateAgentProfile(Agent agent) {
        String name = getProfileFieldValue(FieldStructuralFunctionsType.PROFILE_NAME_STRUCTURAL_FUNCTION);
        String login = getProfileFieldValue(FieldStructuralFunctionsType.PROFILE_LOGIN_STRUCTURAL_FUNCTION);
        String password = getProfileFieldValue(FieldStructuralFunctionsType.PROFILE_PASSWORD_STRUCTURAL_FUNCTION);

        // The request is sent even when all three values are null. The token is read from the
        // agent passed in, so agent must not be null.
        UpgradeGuestUserResponse response = new AuthService(getContext()).updateAgentProfile(agent.getToken(), name, login, password);
        if (response.isSuccess()) {
            // The local agent is changed only after the server accepted the upgrade, so a failed
            // call leaves the stored agent as it was.
            new AgentService(getContext()).setAgentAsRealUserAfterFinalizeProfileActivityTask(agent, name, login, password);
        }
        return new GeneralStatusMessageAndData(response.isSuccess(), response.getMessage());
    }

    /**
     * Finds the field with the given structural function in the sections, then its recorded answer
     * for the current activity historical. Returns null when the sections hold no such field.
     */
    private String getProfileFieldValue(FieldStructuralFunctionsType structuralFunction) {
        Field field = new FieldService(getContext()).retrieveFieldWithStructuralFunction(sections, structuralFunction);
        if (field == null) {
            return null;
        }
        // Requires an activity under execution: TaskExecutionManager must hold a current activity
        // historical, or this dereference fails.
        long activityHistoricalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        return new FieldHistoricalService(getContext()).getFieldHistoricalByActivityHistoricalIdAndFieldId(activityHistoricalId, field.getId());
    }
}
