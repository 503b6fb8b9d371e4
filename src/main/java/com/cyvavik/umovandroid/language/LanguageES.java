package com.cyvavik.umovandroid.language;

import java.util.HashMap;

/**
 * Built-in Spanish texts, used while the server has sent no language expressions (before the first sync).
 */
public class LanguageES implements DefaultLanguage {

    @Override
    public HashMap<String, String> getDictionary() {
        HashMap<String, String> dictionary = new HashMap<>();
        dictionary.put("general.cancel", "Cancelar");
        dictionary.put("general.enter", "Entrar");
        dictionary.put("general.message", "Mensaje");
        dictionary.put("general.no", "No");
        dictionary.put("general.ok", "OK");
        dictionary.put("general.OK", "OK");
        dictionary.put("general.yes", "Sí");
        dictionary.put("general.back", "Volver");
        dictionary.put("general.exit", "Salir");
        dictionary.put("general.sync", "Sincronizar");
        dictionary.put("general.try", "Intentar de nuevo");
        dictionary.put("login.forgotMyPassword", "Olvidé mi contraseña");
        dictionary.put("login.placeholder.password", "Contraseña");
        dictionary.put("login.placeholder.user", "Usuario");
        dictionary.put("login.placeholder.workspace", "Ambiente");
        dictionary.put("login.signUp", "Regístrese");
        return dictionary;
    }
}
