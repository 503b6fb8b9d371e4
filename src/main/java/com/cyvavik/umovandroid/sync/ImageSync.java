package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class ImageSync {

    private final Context context;
    private SettingsProperties settingsProperties;
    private SystemParameters systemParameters;

    public ImageSync(Context context) {
        this.context = context;
    }

    /**
     * Valida e retorna a imagem baixada.
     *
     * @param systemParameters Arquivos de parâmetros do sistema
     * @param url              Url do arquivo para download.
     * @return byte[]
     */
    private byte[] downloadImageData(SystemParameters systemParameters, String url) {
        // Each download uses a new connector with the system-parameter timeout, because an
        // instance keeps byte-array mode and other settings between calls.
        HttpConnectorResult connResponse = new HttpConnector(context).connectAndGetResponseAsByteArray(url);

        if (connResponse.isSuccess()) {
            byte[] receivedData = connResponse.getReceivedDataByteArrayFormat();
            // The limit is given in thousands of bytes: a value of 500 allows up to 500000 bytes.
            int documentMaxSizeInBytes = (systemParameters.getPhotoSectionFieldMaxSize() * 1000);

            // An oversized image is dropped like a failed download. The must-download flag stays
            // set, so it is attempted again on a later run.
            if (receivedData.length > documentMaxSizeInBytes) {
                return null;
            }

            return receivedData;
        }

        return null;
    }

    /**
     * Download, salva o arquivo e atualiza a flag no systemParameters.
     */
    private void downloadLogo1() {
        if (this.systemParameters.mustDownloadLogo1() && !settingsProperties.isDisableDownloadLogos()) {
            byte[] logo = downloadImageData(this.systemParameters, this.systemParameters.getUrlLogo1());

            //Verifica se o download foi bem sucedido.
            if (logo != null) {
                //Salva o arquivo.
                new MultimediaLinksService(context).saveLogo(logo, "LOGO_1");

                //Atualiza systemParameters.
                this.systemParameters.setMustDownloadLogo1(false);
            }
        }
    }

    /**
     * Download, salva o arquivo e atualiza a flag no systemParameters.
     */
    private void downloadLogo2() {
        if (this.systemParameters.mustDownloadLogo2() && !settingsProperties.isDisableDownloadLogos()) {
            byte[] logo = downloadImageData(this.systemParameters, this.systemParameters.getUrlLogo2());

            //Verifica se o download foi bem sucedido.
            if (logo != null) {
                //Salva o arquivo.
                new MultimediaLinksService(context).saveLogo(logo, "LOGO_2");

                //Atualiza systemParameters.
                this.systemParameters.setMustDownloadLogo2(false);
            }
        }
    }

    /**
     * Executa todos os downloads de imagens.
     */
    public void downloadImages() {
        SystemParametersService systemParametersService = new SystemParametersService(this.context);
        //Get systemParameters
        this.systemParameters = systemParametersService.getSystemParameters();
        // Both settings objects must be loaded before the logo downloads, which read them.
        this.settingsProperties = new SettingsPropertiesService(this.context).getSettingsProperties();

        //Download logo 1.
        this.downloadLogo1();

        //Download logo 2.
        this.downloadLogo2();

        //Update systemParameters.
        systemParametersService.update(this.systemParameters);
    }

}
