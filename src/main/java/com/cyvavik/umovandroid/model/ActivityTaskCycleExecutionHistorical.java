package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

/**
 * Representa um histórico para uso em cíclicos, associado ao historico da atividade e tarefas
 *
 */
public class ActivityTaskCycleExecutionHistorical implements AutoIncrementIndex {
	 
	/** ID gerado pelo sqlite(Não é salvo no xml) */
	private transient long recordId;
	/** Identificador gerado pelo servidor */
	private long activityId;
	/** Identificador gerado pelo servidor */
	private long taskId;
	/** Identificador gerado pelo modulo  - senddata*/
	private long clientId;
	 
	/** Indentificador do histórico da atividade */
	private transient long activityHistoricalId;


	
	/**
	 * Transient, so Java serialization and XStream skip it. It is only ever set locally through
	 * setActivityHistoricalId.
	 */
	public long getActivityHistoricalId() {
		return activityHistoricalId;
	}


	/**
	 * @return the activityId
	 */
	public long getActivityId() {
		return activityId;
	}


	/**
	 * @return the clientId
	 */
	public long getClientId() {
		return clientId;
	}
	
	
	/**
	 * @return the id
	 */
	public long getId() {
		// Returns the local sqlite row id (recordId), not activityId or taskId, which come from
		// the server.
		return recordId;
	}

	
	
	/**
	 * @return the taskId
	 */
	public long getTaskId() {
		return taskId;
	}
	
	/**
	 * @param activityHistoricalId the activityHistoricalId to set
	 */
	public void setActivityHistoricalId(long activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	
	/**
	 * @param activityId the activityId to set
	 */
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	
	
	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
	
	/**
	 * Implements AutoIncrementIndex by writing recordId. Because that field is transient, the id
	 * set here is not serialized.
	 */
	@Override
	public void setId(long id) {
		this.recordId = id;
	}

	
	
	/**
	 * @param taskId the taskId to set
	 */
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}	
}
