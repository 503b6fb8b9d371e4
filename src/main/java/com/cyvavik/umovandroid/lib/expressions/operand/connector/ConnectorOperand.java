/*
 * Evaluates a connector formula operand by loading a connector by id, checking it, calling it
 * through the ECA service and turning its result into an ExpressionValue. calculateValue first
 * resolves the connector description, then callConnector(long) validates type and return type, and
 * callConnector(ConnectorImpl) routes data-provider connectors to Gson parsing plus a service and
 * all others to convertEcaResponseToExpressionValue. Any exception on this path yields an empty
 * value, stores its message in errorMessage and shows it as a Toast. getOperandDescription later
 * reads connectorName and errorMessage when the value is invalid. Services are created lazily from
 * the context unless injected through the setters.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.connector;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Entry;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.seara.DataProviderResponse;
import com.cyvavik.umovandroid.service.SearaService;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.service.eca.EcaService;

import java.util.List;

import com.google.gson.Gson;

@FormulaOperandToken("O")
public class ConnectorOperand extends Operand {

    @FormulaOperandArg(0)
    private long connectorId;

    /**
     * Stays null until getConnectorName succeeds, so a missing connector leaves the description
     * without a name or parentheses.
     */
    private String connectorName = null;
    /**
     * Set only by the catch in calculateValue, and read by getOperandDescription when the value is
     * invalid.
     */
    private String errorMessage;
    private ConnectorService connectorService;
    private EcaService ecaService;

    private ExpressionValue callConnector(ConnectorImpl connector) {

        // The call goes through the task execution manager, and the same Result feeds both
        // branches below.
        Result result = getEcaService().callAsynchronousConnector(connector, getTaskExecutionManager());

        if (isSearaDataProviderConnector(connector)) {

            DataProviderResponse dataProviderResponse;

            try {
                // Parses the JSON content of the connector response
                dataProviderResponse = new Gson().fromJson(result.getContent(), DataProviderResponse.class);
                SearaService searaService = new SearaService(getContext());
                return searaService.processDataProviderResponse(dataProviderResponse);

            } catch (Exception e) {
                e.printStackTrace();
                return new ExpressionValue(result.getMessage());
            }

        } else {
            return convertEcaResponseToExpressionValue(result, connector);
        }

    }

    /**
     * On success only the first entry's value is used, and no entries gives "". On failure the
     * connector's default return error is used if set; otherwise it throws with the connector's
     * error message, then the result message, then a generic localized text, in that order of
     * preference.
     */
    private ExpressionValue convertEcaResponseToExpressionValue(Result result, ConnectorImpl connector) {
        String value = "";
        if (validateResult(result, connector)) {

            if (result.getEntries().size() > 0)
                value = ((Entry) result.getEntries().get(0)).getValue();

        } else {

            if (StringUtils.isEmpty(connector.getDefaultReturnError())) {

                if (!StringUtils.isEmpty(connector.getErrorMessage())) {
                    throw new RuntimeException(connector.getErrorMessage());
                } else if (!StringUtils.isEmpty(result.getMessage())) {
                    throw new RuntimeException(result.getMessage());
                } else {
                    throw new RuntimeException(getContext().getString(R.string.formula_connector_invalid_result));
                }
            } else {
                value = connector.getDefaultReturnError();
            }

        }

        // An entry may carry a null value, which is normalized to "" before wrapping.
        if (value == null) {
            value = "";
        }

        return new ExpressionValue(value);
    }

    private ConnectorImpl getConnector(long connectorId) {
        ConnectorImpl o = getConnectorService().retrieveById(connectorId);

        // Throwing here means callers never receive a null connector.
        if (o == null) {
            throw new RuntimeException(getContext().getString(R.string.formula_connector_not_found));
        }

        return o;
    }

    private String getConnectorName(long connectorId) {
        ConnectorImpl o = getConnector(connectorId);
        return o.getDescription();
    }

    private boolean isSearaDataProviderConnector(Connector connector) {
        String entryParameterFree = connector.getEntryParameterFree();

        // A null or empty parameter is never treated as a data provider, and the match below
        // ignores case.
        if (TextUtils.isEmpty(entryParameterFree))
            return false;

        return entryParameterFree.equalsIgnoreCase("provedor_dados_consulta");
    }

    private boolean validateConnector(ConnectorImpl c) {
        char returnType = c.getReturnType();
        // Only type '1' with return type 'A', 'N' or 'L' passes, and anything else makes
        // callConnector(long) throw.
        return (c.getType() == '1' && (returnType == 'A'
                || returnType == 'N' || returnType == 'L'));
    }

    private boolean validateResult(Result result, Connector connector) {
        // A null code counts as failure, and the codes are compared by longValue, so a code of 200
        // matches a success code of 200 even if the Long objects differ.
        return result.getCode() != null
                && result.getCode().longValue() == connector.getSuccessfulReturnCode().longValue();
    }

    @Override
    public ExpressionValue calculateValue() {
        ExpressionValue val = null;

        try {
            // The name is resolved first, so a missing connector fails here with connectorName
            // still null.
            connectorName = getConnectorName(this.connectorId);

            val = callConnector(this.connectorId);

        } catch (final Exception e) {
            errorMessage = e.getMessage();

            val = new ExpressionValue("");

            // Toasts must be shown on the main thread, so the message is posted to the main looper
            // whatever thread evaluates the formula.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(e.getMessage()))
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }

        return val;
    }

    public ExpressionValue callConnector(long connectorId) {
        ConnectorImpl connector = getConnector(connectorId);

        // Rejects connectors that fail validateConnector before any call is made.
        if (!validateConnector(connector)) {
            throw new RuntimeException(getContext().getString(R.string.formula_connector_invalid));
        }

        return callConnector(connector);
    }


    public long getConnectorId() {
        return connectorId;
    }

    public ConnectorService getConnectorService() {
        // Created on first use unless setConnectorService injected one earlier.
        if (connectorService == null) {
            connectorService = new ConnectorService(getContext());
        }

        return connectorService;
    }

    public EcaService getEcaService() {
        if (ecaService == null) {
            ecaService = new EcaService(getContext());
        }
        return ecaService;
    }

    @Override
    public String getOperandDescription() {
        String description;

        ExpressionValue value = getValue();

        // For an invalid value with name "Prices" and error "timeout", the text is "Prices
        // (timeout)", and without a name it is just the error.
        if (value.isValid()) {
            description = value.getDescription();
        } else {
            StringBuffer errorDescription = new StringBuffer();

            if (this.connectorName != null) {
                errorDescription.append(this.connectorName);
                errorDescription.append(" (");
            }

            errorDescription.append(this.errorMessage);

            if (this.connectorName != null) {
                errorDescription.append(")");
            }

            description = errorDescription.toString();
        }

        return description;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    public void setConnectorId(long connectorId) {
        this.connectorId = connectorId;
    }

    public void setConnectorService(ConnectorService connectorService) {
        this.connectorService = connectorService;
    }

    public void setEcaService(EcaService ecaService) {
        this.ecaService = ecaService;
    }


}
