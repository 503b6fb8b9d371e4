/*
 * Maps each structural function an activity task can carry to a fixed lowercase string code. There
 * is no parser here, so converting a code back to a constant needs a search over values().
 */
package com.cyvavik.umovandroid.type;

public enum ActivityTaskStructuralFunctionType {

    CREATION_LOCAL("criacao_local"),
    EXECUTION_TIME_EXCEEDED("execucao_tempo_exced"),
    EXECUTION_RADIUS_ENTER("execucao_raio_entrad"),
    EXECUTION_RADIUS_LEAVE("execucao_raio_saida"),
    EXECUTION_RADIUS_ENTER_WITH_ALERT("execucao_raio_alert"),
    EXECUTION_RADIUS_LEAVE_WITH_ALERT("exe_saidaraio_alert"),
    START_JOURNEY("inicio_jornada"),
    FINISH_JOURNEY("fim_jornada"),
    CHECKIN("checkin"),
    CHECKOUT("checkout"),
    SEND_SMS("envio_sms"),
    PROFILE("profile"),
    PRINT_DPL("impressao_dpl"),
    BYPASS_OTHER_MANDATORY_ACTIVITY_TASK("ignora_obrig_ativ"),
    SEND_WHATSAPP("envio_whatsapp"),
    SEND_WHATSAPP_BUSINESS("envio_whatsapp_bsn"),
    UPDATE_ITEM_SEARA("update_entrega_seara"),

    ;

    private final String type;

    ActivityTaskStructuralFunctionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return getType();
    }

}
