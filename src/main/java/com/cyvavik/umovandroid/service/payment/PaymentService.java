/*
 * Drives an activity's payment from the answers held in the fields of its payment section, found
 * by their structural function. executePayment gets an authorization code for the current agent's
 * token, then reuses the saved order id or requests one from the payment API and saves it. It then
 * builds the payment page url and leaves an intent for ActivityDoPaymentWebview in the action's
 * result. Answers are read and written against the activity historical of TaskExecutionManager's
 * current execution, so an execution must be in progress. Saving a transaction id is what stops
 * mustShowUPayment from returning true.
 */
package com.cyvavik.umovandroid.service.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.view.ActivityDoPaymentWebview;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import me.zenromex.auth.client.model.LoginResponse;

/**
 * The payment section of an activity: its value, order and transaction fields. A payment order is
 * asked from the payment API with the PAYMENT authorization code and paid on the payment web page;
 * the activity is paid once the transaction field holds the hub's transaction id.
 */
public class PaymentService extends Service {

    /**
     * The callback scheme used when the activity supplies none; it is also passed to the web view
     * as its schema extra.
     */
    private static final String DEFAULT_CALLBACK_URI = "umovme://";

    /**
     * The sections searched for the payment fields; every field lookup in this service runs
     * against this list.
     */
    private final List<Section> sections;
    private final FieldService fieldService;
    private final FieldHistoricalService fieldHistoricalService;

    public PaymentService(Context context, List<Section> sections) {
        super(context);
        this.sections = sections;
        this.fieldService = new FieldService(context);
        this.fieldHistoricalService = new FieldHistoricalService(context);
    }

    /** The value, order identifier and transaction id fields are what a payment needs. */
    public boolean verifyMandatoryPaymentSectionFields() {
        return getField(FieldStructuralFunctionsType.PAYMENT_PAYMENT_VALUE_STRUCTURAL_FUNCTION) != null
                && getField(FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION) != null
                && getField(FieldStructuralFunctionsType.PAYMENT_TRANSACTION_ID_STRUCTURAL_FUNCTION) != null;
    }

    /** A value is to be paid and no transaction has paid it yet. */
    public boolean mustShowUPayment() {
        // Both answers come from the current execution: a value of 10.00 with an empty transaction
        // field shows the payment, and once a transaction id is saved it no longer shows.
        return !TextUtils.isEmpty(getAnswer(FieldStructuralFunctionsType.PAYMENT_PAYMENT_VALUE_STRUCTURAL_FUNCTION))
                && TextUtils.isEmpty(getAnswer(FieldStructuralFunctionsType.PAYMENT_TRANSACTION_ID_STRUCTURAL_FUNCTION));
    }

    /**
     * Runs on the action's thread: gets the authorization code and the payment order, then opens
     * the payment page through the action's result. A failure leaves a message instead.
     */
    public void executePayment(ActionBehavior action) {
        SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
        // The authorization code is requested with the current agent's token; a null response, a
        // failed one or an empty code stops here with a message and no intent.
        LoginResponse response = new AuthService(getContext()).getAuthorizationCodeForPaymentModule(new AgentService(getContext()).getCurrentAgent().getToken());
        if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getAuthorizationCode())) {
            action.getResult().setMessage("Não foi possível autorizar o pagamento.");
            return;
        }
        String authorizationCode = response.getAuthorizationCode();

        // A saved order id is reused, so a retry does not create a second order;
        // removeInvalidPaymentRequestId clears it when a new order is needed.
        String orderId = getAnswer(FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION);
        if (TextUtils.isEmpty(orderId)) {
            // The API url answered in the activity takes precedence over the system parameter.
            orderId = requestPaymentOrder(answerOr(FieldStructuralFunctionsType.PAYMENT_API_URI_STRUCTURAL_FUNCTION, systemParameters.getPaymentApiUrl()), authorizationCode);
            if (TextUtils.isEmpty(orderId)) {
                action.getResult().setMessage("Não foi possível criar o pedido de pagamento.");
                return;
            }
            // Saved before the page is built, so a later call reuses this order.
            saveAnswer(FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION, orderId);
        }

        String schema = answerOr(FieldStructuralFunctionsType.PAYMENT_URI_CALLBACK_STRUCTURAL_FUNCTION, DEFAULT_CALLBACK_URI);
        // The web url likewise prefers the activity's answer; the order id, authorization code and
        // callback scheme are appended as encoded query parameters.
        String paymentUrl = Uri.parse(answerOr(FieldStructuralFunctionsType.PAYMENT_WEB_URI_STRUCTURAL_FUNCTION, systemParameters.getPaymentWebUrl())).buildUpon()
                .appendQueryParameter("orderId", orderId)
                .appendQueryParameter("authorizationCode", authorizationCode)
                .appendQueryParameter("callback", schema)
                .build().toString();

        Intent intent = new Intent(getContext(), ActivityDoPaymentWebview.class);
        intent.putExtra(ActivityDoPaymentWebview.EXTRA_DO_PAYMENT_URL, paymentUrl);
        intent.putExtra(ActivityDoPaymentWebview.EXTRA_URL_SCHEMA, schema);
        // Nothing is started here; the caller of the action receives the intent in its result.
        action.getResult().setIntent(intent);
    }

    /** An order left unpaid is dropped, so the next attempt asks for a new one. */
    public void removeInvalidPaymentRequestId(long orderIdFieldId) {
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        // Deletes every saved answer of the given field for the current execution, not only the
        // first one.
        for (FieldHistorical fieldHistorical : fieldHistoricalService.retrieveByActivityHistoricalAndField(activityHistorical.getId(), orderIdFieldId).getQueryResult()) {
            fieldHistoricalService.delete(fieldHistorical);
        }
    }

    public void savePaymentTransactionId(String transactionId) {
        saveAnswer(FieldStructuralFunctionsType.PAYMENT_TRANSACTION_ID_STRUCTURAL_FUNCTION, transactionId);
    }

    /** POSTs the value, order identifier request and the methods/split settings; the answer body is the order id. */
    private String requestPaymentOrder(String apiUrl, String authorizationCode) {
        try {
            // Builds a form-encoded body by reusing Uri's query encoding on an empty Uri; answers
            // whose fields are missing are sent as empty values.
            String body = Uri.EMPTY.buildUpon()
                    .appendQueryParameter("authorizationCode", authorizationCode)
                    .appendQueryParameter("value", getAnswer(FieldStructuralFunctionsType.PAYMENT_PAYMENT_VALUE_STRUCTURAL_FUNCTION))
                    .appendQueryParameter("methods", getAnswer(FieldStructuralFunctionsType.PAYMENT_PAYMENT_METHODS))
                    .appendQueryParameter("split", getAnswer(FieldStructuralFunctionsType.PAYMENT_SPLIT_STRUCTURAL_FUNCTION))
                    .appendQueryParameter("singleRecipient", getAnswer(FieldStructuralFunctionsType.PAYMENT_SINGLE_RECIPIENT_STRUCTURAL_FUNCTION))
                    .build().getEncodedQuery();

            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.close();

            // Any status other than 200 yields no order id, and executePayment then reports the
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            // Only the first line of the response is read and trimmed; an empty body yields null.
            String orderId = reader.readLine();
            reader.close();
            return orderId != null ? orderId.trim() : null;
        } catch (Exception e) {
            // Any exception, such as a malformed url or a network error, is reported the same way
            // as a rejected request.
            return null;
        }
    }

    private Field getField(FieldStructuralFunctionsType structuralFunction) {
        return fieldService.retrieveFieldWithStructuralFunction(sections, structuralFunction);
    }

    private String getAnswer(FieldStructuralFunctionsType structuralFunction) {
        Field field = getField(structuralFunction);
        // A missing field gives an empty answer, which answerOr and the callers treat as not
        // answered.
        if (field == null) {
            return "";
        }
        return fieldHistoricalService.getFieldHistoricalByActivityHistoricalIdAndFieldId(
                TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId(), field.getId());
    }

    private String answerOr(FieldStructuralFunctionsType structuralFunction, String defaultValue) {
        String answer = getAnswer(structuralFunction);
        return TextUtils.isEmpty(answer) ? defaultValue : answer;
    }

    private void saveAnswer(FieldStructuralFunctionsType structuralFunction, String value) {
        Field field = getField(structuralFunction);
        long activityHistoricalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        // Updates the existing answer for this execution and field when there is one; otherwise
        // builds a new one tied to the field's section, and createOrUpdate stores either.
        FieldHistorical fieldHistorical = fieldHistoricalService.retrieveByActivityHistoricalAndField(activityHistoricalId, field.getId()).getFirstElementFromQueryResult();
        if (fieldHistorical == null) {
            fieldHistorical = new FieldHistorical();
            fieldHistorical.setActivityHistoricalId(activityHistoricalId);
            fieldHistorical.setSectionId(field.getSectionId());
            fieldHistorical.setFieldId(field.getId());
        }
        fieldHistorical.setValue(value);
        fieldHistoricalService.createOrUpdate(fieldHistorical);
    }
}
