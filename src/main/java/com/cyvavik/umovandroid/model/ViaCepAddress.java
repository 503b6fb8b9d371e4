/*
 * Read-only address holder: nothing in the class assigns its five fields, so every getter returns
 * null until the fields are filled from outside by direct field access.
 */
package com.cyvavik.umovandroid.model;

/**
 * An address as the ViaCEP service gives it for a zip code (JSON keys in Portuguese).
 */
public class ViaCepAddress {
	private String cep;
	private String logradouro;
	private String bairro;
	private String localidade;
	private String uf;

	public String getBairro() {
		return bairro;
	}

	public String getCep() {
		return cep;
	}

	public String getLocalidade() {
		return localidade;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public String getUf() {
		return uf;
	}
}
