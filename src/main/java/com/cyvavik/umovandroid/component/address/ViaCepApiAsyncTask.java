/*
 * Looks up a Brazilian zip code through the ViaCep web service and maps the JSON reply onto a
 * UMovAddress. It can run as an AsyncTask, or getAddress can be called directly on the current
 * thread.
 */
package com.cyvavik.umovandroid.component.address;

import android.os.AsyncTask;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.ViaCepAddress;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import json.JsonMapper;

/**
 * Responsável por pesquisar o endereço através de uma API de terceiros.
 * 
 */
public class ViaCepApiAsyncTask extends AsyncTask<String, Void, UMovAddress> {
	
	private final JsonMapper gson;
	
	/**
	 * Construtor padrao da classe.
	 */
	public ViaCepApiAsyncTask(){
		this.gson = new JsonMapper();
	}
	
	public UMovAddress getAddress(String zipCodeWithoutMask){
		try{
			// The request URL is the configured ViaCep base URL followed by the trimmed zip code
			// and "/json/", for example base + "01001000" + "/json/".
			HttpConnectorResult response = new HttpConnector(UMovApplication.getInstance()).connect(new SettingsPropertiesService(UMovApplication.getInstance()).getSettingsProperties().getViaCepUrl()+zipCodeWithoutMask.trim()+"/json/", "", "UTF-8");
			
			if(response.isSuccess()){
				ViaCepAddress viaCepAddress = this.gson.fromJson(response.getReceivedDataAsString(), ViaCepAddress.class);
				
				UMovAddress umovAddress = new UMovAddress();
				umovAddress.setStreet(viaCepAddress.getLogradouro());
				// The service returns no street number or complement, and the country is always
				// set to Brasil.
				umovAddress.setStreetNumber("");
				umovAddress.setComplement("");
				umovAddress.setNeighborhood(viaCepAddress.getBairro());
				umovAddress.setZipCode(viaCepAddress.getCep());
				umovAddress.setCity(viaCepAddress.getLocalidade());
				umovAddress.setState(viaCepAddress.getUf());
				umovAddress.setCountry("Brasil");
				
				return umovAddress;
			}
			
		}catch(Throwable t){
			t.printStackTrace();
		}
		
		// Callers get null both for an unsuccessful response and for any error thrown while
		// connecting or parsing.
		return null;
	}

	@Override
	protected UMovAddress doInBackground(String... params) {
		// Only the first parameter is used.
		String zipCode = params[0];
		return getAddress(zipCode);
	}
	
}
