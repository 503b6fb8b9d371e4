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
        dictionary.put("tests.testnetwork", "Probar red");
        dictionary.put("tests.testgpsgoogleplayservices", "Probar GPS (Google Play Services)");
        dictionary.put("tests.testgps", "Probar GPS");
        dictionary.put("tests.externalStorageStatus", "Almacenamiento externo");
        dictionary.put("tests.totalSpace", "Espacio total:");
        dictionary.put("tests.freeSpace", "Espacio libre:");
        dictionary.put("tests.usagePercentage", "Uso:");
        dictionary.put("tests.request", "Captura:");
        dictionary.put("tests.sendgpsserver", "Servidor de GPS:");
        dictionary.put("tests.coordinates", "Coordenadas:");
        dictionary.put("tests.fail", "Falló");
        dictionary.put("communicationTest.status", "Estado de los servidores:");
        dictionary.put("communicationTest.info", "Direcciones:");
        dictionary.put("communicationTest.currentUrl", "Servidor en uso:");
        return dictionary;
    }
}
