/*
 * Sends agent records to the remote API through the generic ApiService and chains follow-up
 * requests for agents of type "Salão". The public calls store the agent, type and integration name
 * in fields, which getAlternativeIdentifier and the XML hook read later during the same request.
 * Whenever a returned result has a non-empty message, that message is replaced by the localized
 * default error text, so callers get that text instead of the server's own wording.
 */
package com.cyvavik.umovandroid.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.LanguageService;

public class AgentApiService extends ApiService<Agent> {

    private Agent agent;

    /**
     * Only create sets this, and only create requests use it, so its value stays in place between
     * calls.
     */
    private String integrationName;

    private String agentType;

    public AgentApiService(Context context) {
        super(context, "agent");
    }

    /**
     * The closing </agent> tag is swapped for the custom-fields block and then appended again, so
     * the block becomes the agent's last child. For example, "<agent><name>x</name></agent>"
     * becomes "<agent><name>x</name><customFields>…</customFields></agent>". Without an
     * integration name the XML is returned unchanged.
     */
    private String addTagOnXml(String xml){
        String xmlResult = xml;

        if(!TextUtils.isEmpty(integrationName)){
            xmlResult = xml.replace("</agent>", getAgentCustomFieldXml()) + "</agent>";
        }

        return xmlResult;
    }

    /**
     * This is the second step of the Salão chain. It creates the service local and continues to
     * the schedule creation only when the server answered 201; otherwise its own result is
     * returned.
     */
    private DataResult<Agent> createSshampooLocalWhenAgentIsSalaoType(){
        DataResult<Agent> dataResult = super.createSshampooLocalWhenAgentIsSalaoType(this.agent);

        if(!TextUtils.isEmpty(dataResult.getMessage())) {
            dataResult.setMessage(getDefaultCreateErrorMessage());
        }

        if(dataResult.isOk()){
            return createSshampooTaskWhenAgentIsSalaoType();
        }

        return dataResult;
    }

    private DataResult<Agent> createSshampooTaskWhenAgentIsSalaoType(){
        DataResult<Agent> dataResult = super.createSshampooTaskWhenAgentIsSalaoType(this.agent);

        if(!TextUtils.isEmpty(dataResult.getMessage())) {
            dataResult.setMessage(getDefaultCreateErrorMessage());
        }

        return dataResult;
    }

    /**
     * Adds the agent to the itinerary. When that returns 201 and agentType equals "Salão" ignoring
     * case, it also creates the local and then the task, and returns the result of the last step
     * reached. agentType must not be null.
     */
    public DataResult<Agent> addAgentOnSshampooRoute(Agent agent, String agentType){
        this.agent = agent;
        this.agentType = agentType;

        DataResult<Agent> dataResult = super.addAgentOnSshampooRoute(agent);

        if(!TextUtils.isEmpty(dataResult.getMessage())) {
            dataResult.setMessage(getDefaultCreateErrorMessage());
        }

        if(dataResult.isOk() && agentType.equalsIgnoreCase("Salão")) {
            return createSshampooLocalWhenAgentIsSalaoType();
        }

        return dataResult;
    }

    /**
     * @param integrationName - baseado neste atributo definimos as tags necessarias para determinada integracao de agente
     */
    public DataResult<Agent> create(Agent agent, String agentType, String integrationName) {
        this.agent = agent;
        this.agentType = agentType;
        this.integrationName = integrationName;

        DataResult<Agent> dataResult = super.create(this.agent);

        if(!TextUtils.isEmpty(dataResult.getMessage())) {
            dataResult.setMessage(getDefaultCreateErrorMessage());
        }

        return dataResult;
    }

    /**
     * "saboroso" gets tempo_max_inativo 480 and a psa_tab_preco referencing tabela_padrao, and
     * "intechlog" gets enviou_doc N. Any other name yields an empty customFields element.
     */
    public String getAgentCustomFieldXml() {
        StringBuilder stringBuilder = new StringBuilder()
                .append("<customFields>");

        if("saboroso".equals(integrationName)){

            stringBuilder.append("<tempo_max_inativo>480</tempo_max_inativo>");
            stringBuilder.append("<psa_tab_preco>")
                    .append("<alternativeIdentifier>").append("tabela_padrao").append("</alternativeIdentifier>")
                    .append("</psa_tab_preco>");
        }else if("intechlog".equals(integrationName)){
            stringBuilder.append("<enviou_doc>").append("N").append("</enviou_doc>");
        }

        stringBuilder.append("</customFields>");

        return stringBuilder.toString();
    }

    /**
     * Reads the agent stored by the last create or addAgentOnSshampooRoute call, and throws
     * NullPointerException if neither has run yet.
     */
    @Override
    public String getAlternativeIdentifier() {
        return agent.getAlternativeIdentifier();
    }

    protected String getDefaultCreateErrorMessage() {
        return LanguageService.getValue(getContext(), "api.cantInsertOrUpdateAgent");
    }

    @Override
    protected String parseModelToXML(Agent model, int requestType) {
        // Only create requests get a body. Every other request type posts an empty XML, so the
        // request body is just "data=".
        if(requestType != ApiService.REQUEST_TYPE_CREATE){
            return "";
        }

        String xml = super.parseModelToXML(model, requestType);

        return addTagOnXml(xml);
    }
}
