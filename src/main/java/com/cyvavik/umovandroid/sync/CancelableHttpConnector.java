/*
 * Wraps an HttpConnector so that a request can be abandoned from another thread. connect runs the
 * request on a worker thread and polls the finished flag every 250 ms. The wait ends either when
 * the worker completes or when cancel sets the flag. Each instance allows one threaded connect; a
 * second call throws IllegalStateException.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

public class CancelableHttpConnector {

	private boolean executed;
	private boolean canceled = false;
	/**
	 * Volatile so that the polling thread sees a change made by the worker or by cancel.
	 */
	private volatile boolean finished = false;
	private final HttpConnector connector;
	
	public CancelableHttpConnector(Context context) {
		this.connector = new HttpConnector(context);
	}

	private void checkAlreadyExecuted() {
		if (executed)
			throw new IllegalStateException("CancelableHttpConnector was already used, create a new instance to use it again.");
		executed = true;
	}

	private HttpConnectorResult createCanceledResult() {
		HttpConnectorResult canceledResult = new HttpConnectorResult();
		canceledResult.setSuccess(false);
		canceledResult.setCanceled(true);
		return canceledResult;
	}

	private void waitThread() {
		while(finished == false){
			try { 
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void addRequestProperty(String key, String value) {
		connector.addRequestProperty(key, value);
	}

	/**
	 * Synchronized with the worker's update of finished. A cancel racing completion therefore
	 * either takes effect before the worker marks finished, or finds the request done and changes
	 * nothing.
	 */
	public synchronized void cancel() {
		//Se o HttpConnector ainda estiver executando (thread viva) pode cancelar
		if(finished == false){
			canceled = true;
			finished = true;
		}
	}

	public HttpConnectorResult connect(final String url, final String urlParameters, final int maxRetries, final int timeOut, final boolean useCompression) {
		checkAlreadyExecuted();
		Thread thread = new Thread(){

			@Override
			public void run() {
				
				connector.connect(url, urlParameters, maxRetries, timeOut, useCompression);
				synchronized (CancelableHttpConnector.this) {
					finished = true;
				}
			
			}
			
		};
		
		thread.start();
		waitThread();
		
		// canceled is true only when cancel ran before the worker finished; in that case the
		// connector's own result is ignored.
		if(canceled){
			return createCanceledResult();
		}

		return connector.getResult();
	}
	
	/**
	 * Runs on the calling thread and skips both the single-use check and cancellation.
	 */
	public HttpConnectorResult connectWithoutThread(final String url, final String urlParameters, final int maxRetries, final int timeOut, final boolean useCompression) {
		return connector.connect(url, urlParameters, maxRetries, timeOut, useCompression); 
	}
	
	public void setEncoding(String encoding) {
		connector.setEncoding(encoding);
	}
}
