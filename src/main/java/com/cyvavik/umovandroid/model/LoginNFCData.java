/*
 * Carries the workspace, user and password parsed from the text of an NFC tag read, which Login's
 * NFC constructor then copies.
 */
package com.cyvavik.umovandroid.model;

import com.google.gson.Gson;

/**
 * Justificativa: classe populada a partir do texto da leitura do tag NFC para realização do login
 */
public class LoginNFCData {

    private String workspace;
    private String user;
    private String password;

    public LoginNFCData() {
        super();
        this.workspace = "";
        this.user = "";
        this.password = "";
    }

    /**
     * Never returns null: a null result from Gson, or any exception while parsing, yields a fresh
     * instance with blank fields after the stack trace is printed.
     */
    public static LoginNFCData fromJson(String json) {
        LoginNFCData r = null;
        try {
            r = new Gson().fromJson(json, LoginNFCData.class);
            if (r == null)
                r = new LoginNFCData();
        } catch (Exception ex) {
            ex.printStackTrace();
            r = new LoginNFCData();
        }
        return r;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUser() {
        return this.user;
    }

    public String getWorkspace() {
        return this.workspace;
    }

}
