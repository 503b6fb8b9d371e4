package com.cyvavik.umovandroid.language;

import java.util.HashMap;

/**
 * Built-in Portuguese texts, used while the server has sent no language expressions (before the first sync).
 */
public class LanguagePT implements DefaultLanguage {

    @Override
    public HashMap<String, String> getDictionary() {
        HashMap<String, String> dictionary = new HashMap<>();
        dictionary.put("general.cancel", "Cancelar");
        dictionary.put("general.enter", "Entrar");
        dictionary.put("general.message", "Mensagem");
        dictionary.put("general.no", "Não");
        dictionary.put("general.ok", "OK");
        dictionary.put("general.OK", "OK");
        dictionary.put("general.yes", "Sim");
        dictionary.put("general.back", "Voltar");
        dictionary.put("general.exit", "Sair");
        dictionary.put("general.sync", "Sincronizar");
        dictionary.put("general.try", "Tentar novamente");
        dictionary.put("login.forgotMyPassword", "Esqueci minha senha");
        dictionary.put("login.placeholder.password", "Senha");
        dictionary.put("login.placeholder.user", "Usuário");
        dictionary.put("login.placeholder.workspace", "Ambiente");
        dictionary.put("login.signUp", "Cadastre-se");
        dictionary.put("tests.testnetwork", "Testar rede");
        dictionary.put("tests.testgpsgoogleplayservices", "Testar GPS (Google Play Services)");
        dictionary.put("tests.testgps", "Testar GPS");
        dictionary.put("tests.externalStorageStatus", "Armazenamento externo");
        dictionary.put("tests.totalSpace", "Espaço total:");
        dictionary.put("tests.freeSpace", "Espaço livre:");
        dictionary.put("tests.usagePercentage", "Uso:");
        dictionary.put("tests.request", "Captura:");
        dictionary.put("tests.sendgpsserver", "Servidor de GPS:");
        dictionary.put("tests.coordinates", "Coordenadas:");
        dictionary.put("tests.fail", "Falhou");
        dictionary.put("communicationTest.status", "Situação dos servidores:");
        dictionary.put("communicationTest.info", "Endereços:");
        dictionary.put("communicationTest.currentUrl", "Servidor em uso:");
        return dictionary;
    }
}
