package com.cyvavik.umovandroid.eca;

/**
 * Lazily created singleton holding one shared result string. Both accessors read and write the
 * single instance.
 */
public class ActivityLocalTaskSynchronizer {
	private static ActivityLocalTaskSynchronizer instance = null;
	
	private String result;
	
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

	private ActivityLocalTaskSynchronizer() {
		
	}
	
	

}
