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
        return dictionary;
    }
}
