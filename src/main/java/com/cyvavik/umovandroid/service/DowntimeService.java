package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.Date;

/**
 * Controla o tempo de inatividade do usuário (downtime).
 * O tempo da downtime é definido em um campo personalizado de pessoas, com valor em minutos.
 */
public class DowntimeService {

    private final AppRuntime appRuntime;
	private final Context context;

    public DowntimeService(Context context){
		this.context = context;
        this.appRuntime = new AppRuntime(context);
    }
	
	/**
	 * @return Retorna valor true caso não tenha o downtime, ou o downtime ainda não foi atingido. False caso o downtime foi atingido
	 */
	public boolean checkDowntime() {
		// Downtime is in minutes. Zero or less turns the check off.
		double downtime = UMovApplication.getInstance().getDowntime();
		if (downtime > 0) {
            long timeDiff = new Date().getTime() - appRuntime.getLastUserClickDateAndTime();
            // Long division happens before the conversion, so seconds are whole. With a 5 minute
            // downtime the limit is 300 s, and 300.9 s elapsed counts as 300.
            double seconds = timeDiff / 1000L;
            // Reaching the limit exactly still returns true; only exceeding it fails.
            if (! (seconds > (downtime * 60))) {
            	return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
    }

	/**
	 * A missing field, missing value, empty text or unparsable number all set the downtime to 0,
	 * turning the check off.
	 */
	public void loadDowntime() {
		CustomFieldService customFieldService = new CustomFieldService(context);

		CustomField dowtimeFromPerson = customFieldService.retrieveStructuralCustomField(CustomFieldEntityType.PERSON, CustomFieldStructuralFunctionType.DOWNTIME);

		if (dowtimeFromPerson != null) {

			CustomFieldValueService customFieldValueService = new CustomFieldValueService(context);

			TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

			CustomFieldValue customFieldValue = (CustomFieldValue) customFieldValueService.retrieveByCustomField(dowtimeFromPerson, taskExecutionManager).getFirstElementFromQueryResult();

			if (customFieldValue != null) {
				String downtime = ((SimpleModel) customFieldValue).getExternalValue();

				if (TextUtils.isEmpty(downtime)) {
					UMovApplication.getInstance().setDowntime(0);
				} else {
					try {
						UMovApplication.getInstance().setDowntime(Double.parseDouble(downtime));
					} catch (Exception ex) {
						//ignore para caso exista erro de conversão ou tenha algum campo personalizado com tempo da downtime mal configurado nas pessoas
						UMovApplication.getInstance().setDowntime(0);
					}
				}
			} else {
				UMovApplication.getInstance().setDowntime(0);
			}
		} else {
			UMovApplication.getInstance().setDowntime(0);
		}
	}

    /**
	 * Atualiza a data do click atual do usuário na AppRuntime
	 */
	public void setLastUserClickDateAndTime() {
		// The last click time is not updated while downtime is off.
		double downtime = UMovApplication.getInstance().getDowntime();
		if (downtime > 0){
			appRuntime.setLastUserClickDateAndTime(new Date().getTime());
		}
	}
}
