package com.cyvavik.umovandroid.eca;

/**
 * Lazily created singleton holding one shared result string and whether it was delivered. The
 * accessors read and write the single instance.
 */
public class ActivityLocalTaskSynchronizer {
	private static ActivityLocalTaskSynchronizer instance = null;
	
	private String result;
	private boolean delivered;
	
	public static ActivityLocalTaskSynchronizer getInstance() {
		if (instance == null) {
			instance = new ActivityLocalTaskSynchronizer();
		}
		return instance;
	}
	
	public String getResult() {
		return instance.result;
	}

	public void setResult(String result) {
		instance.result = result;
	}

	public boolean isDelivered() {
		return instance.delivered;
	}

	public void setDelivered(boolean delivered) {
		instance.delivered = delivered;
	}

	private ActivityLocalTaskSynchronizer() {
		
	}
	
	

}
