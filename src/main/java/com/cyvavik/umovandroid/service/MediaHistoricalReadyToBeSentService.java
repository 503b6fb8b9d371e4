/*
 * Drives the upload of locally stored media records to the sync servlet in numbered packages, then
 * asks the server to assemble them. A caller sends each chunk through synchronizePackage, which
 * posts it to the SalvarFoto endpoint. onSyncPackageResult then stores on the record the bytes and
 * package number sent so far, and mountMedia afterwards calls MontarFoto. Both replies are parsed
 * from JSON into MediaSyncResult; when the server flags the media for exclusion the record is
 * deleted, and after mounting its file too. URLs combine system parameters with a query string of
 * media fields, led by the agent login when the feature toggle asks for it.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.dao.MediaHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.MediaSyncResult;
import com.cyvavik.umovandroid.model.MediaSyncStatus;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.util.HTTPProtocol;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MediaHistoricalReadyToBeSentService extends CrudService<MediaHistorical> {

    private final MediaHistoricalReadyToBeSentDAO mediaHistoricalDao;
    private final PhoneParametersService phoneParametersService;
    private final UMovUtils umovUtils;

    public MediaHistoricalReadyToBeSentService(Context context) {
        super(new MediaHistoricalReadyToBeSentDAO(context));
        // Keeps a typed reference to the parent's DAO for the media-specific queries.
        mediaHistoricalDao = (MediaHistoricalReadyToBeSentDAO) getDAO();
        phoneParametersService = new PhoneParametersService(getContext());
        umovUtils = new UMovUtils(getContext());
    }

    /**
     * Expects an empty builder. The query starts with the "?" or "?AGE_LOGIN=...&" written first,
     * followed by task, activity, media id, identifier, media-field flag, media type and
     * extension. For example, with the toggle off, task 7 and media type 0, it begins
     * "?TAR_COD=7&PES_COD=" and ends "&EXTENSAO=jpg".
     */
    private void addCommomParameters(MediaHistorical mediaHist, StringBuilder parameter) {
        AgentService agentService = getServiceProvider().getService(AgentService.class);
        addLoginParameterWhenEnableFeatureToggle(agentService, parameter);

        parameter.append("TAR_COD=");
        parameter.append(mediaHist.getTaskId());
        parameter.append("&PES_COD=");
        parameter.append(mediaHist.getActivityId());
        parameter.append("&FOTO_COD=");
        parameter.append(mediaHist.getId());
        parameter.append("&IDENTIFICADOR=");
        parameter.append(mediaHist.getIdentifier());
        parameter.append("&IMAGE_BY_IMAGEFIELD=");
        parameter.append(mediaHist.isMediaByMediaField());
        parameter.append("&TIPO_MIDIA=");
        parameter.append(mediaHist.getMediaType());
        parameter.append("&EXTENSAO=");
        parameter.append(getFileExtension(mediaHist));
    }

    /**
     * Both branches write the query string's leading "?". When login-route sync is on, the current
     * agent's login goes first, followed by "&" so the next parameter joins cleanly.
     */
    private void addLoginParameterWhenEnableFeatureToggle(AgentService agentService, StringBuilder parameter) {

        FeatureToggleService featureToggleService = getServiceProvider().getService(FeatureToggleService.class);
        FeatureToggle featureToggle = featureToggleService.getFeatureToggle();

        if (featureToggle.isEnableSyncPhotoUsingLoginRoute()){
            parameter.append("?AGE_LOGIN=");
            parameter.append(agentService.getCurrentAgent().getLogin());
            parameter.append("&");
        }else{
            parameter.append("?");
        }
    }

    private String getParametersMakePhoto(MediaHistorical mediaHist) {
        StringBuilder strB = new StringBuilder();
        addCommomParameters(mediaHist, strB);
        return strB.toString();
    }

    /**
     * Appends the chunk number, its byte size and its checksum after the common parameters.
     */
    private String getParametersSendPhoto(MediaHistorical mediaHist, int newPackageNumber,
                                          int sizePackage, long crc32Value) {
        StringBuilder strB = new StringBuilder();
        addCommomParameters(mediaHist, strB);
        strB.append("&BLOCO_FOTO=").append(newPackageNumber);
        strB.append("&TAMANHO_BLOCO=").append(sizePackage);
        strB.append("&CHECKSUM=").append(crc32Value);
        return strB.toString();
    }

    /**
     * Builds the base servlet address from system parameters; the createSyncUrl methods append the
     * endpoint name and query string.
     */
    private String getSyncAdress() {

        SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);
        SystemParameters sp = systemParametersService.getSystemParameters();
        HTTPProtocol http = new HTTPProtocol(sp.getUrlServlet(), sp.isSecureConnection());
        return http.getCompleteURLWithProtocol(sp.getServletPort(),
                sp.getServletComplement());

    }

    /**
     * Returns the number of the last package the upload will reach. It divides the bytes not yet
     * sent by the package size, rounds up, and adds the last package already sent. diff is a
     * double, so the division is not truncated. For example, 10000 bytes with 2500 sent, packages
     * of 3000 and last package 2 give ceil(7500/3000)=3, so the result is 5.
     */
    public int calculatePackagesCountToSendMedia(MediaHistorical mediaHist, int sizePackage,
                                                 byte[] data) {

        double diff = data.length - mediaHist.getBytesSent();
        int packagesCountToSend = (int) Math.ceil(diff / sizePackage);
        return mediaHist.getLastPackageSent() + packagesCountToSend;

    }

    /**
     * Applies each id replacement in list order and folds every DAO result into the running
     * DataResult through the two-argument constructor. An empty list returns the initial ok result
     * with an empty message.
     */
    public DataResult<MediaHistorical> changeTaskIds(List<TaskIdChange> taskIdChanges) {
        DataResult<MediaHistorical> dr = new DataResult<>(true, "", null);

        for (TaskIdChange taskIdChange : taskIdChanges) {
            dr = new DataResult<>(dr, mediaHistoricalDao.replaceTaskIdWithCentralId(
                    taskIdChange.getCurrentId(), taskIdChange.getNewId()));
        }

        return dr;

    }

    /**
     * The network interface is read at the moment the status object is created.
     */
    public MediaSyncStatus createMediaSyncStatus(int mediaRecordSending, int mediaCount,
                                                 int packageSending, int packagesCount, int maxPackageSize) {
        MediaSyncStatus mediaSyncStatus = new MediaSyncStatus();
        mediaSyncStatus.setCurrentMediaIndex(mediaRecordSending);
        mediaSyncStatus.setRemainingMediasCount(mediaCount);
        mediaSyncStatus.setPackageNumber(packageSending);
        mediaSyncStatus.setTotalPackagesCount(packagesCount);
        mediaSyncStatus.setMaxPackageSize(maxPackageSize);
        mediaSyncStatus.setNetwork(phoneParametersService.getNetworkInterface());

        return mediaSyncStatus;
    }

    public String createSyncUrlToMountPhoto(MediaHistorical mediaHistorical) {

        return getSyncAdress() + "/MontarFoto.json" + getParametersMakePhoto(mediaHistorical);
    }

    public String createSyncUrlToSendPackage(MediaHistorical mediaHist, int newPackageNumber,
                                             int sizePackage, long crc32Value) {
        return getSyncAdress() + "/SalvarFoto.json"
                + getParametersSendPhoto(mediaHist, newPackageNumber, sizePackage, crc32Value);
    }

    /**
     * Types 0, 1 and 3 map to fixed extensions. Type 2 takes the text after the last dot of the
     * file path, so "doc.v2.pdf" gives "pdf". With no dot that case falls through to default and
     * returns an empty string, as does any other type.
     */
    public String getFileExtension(MediaHistorical mediaHist) {
        switch (mediaHist.getMediaType()) {
            case 0:
                return "jpg";
            case 1:
                return "mp3";
            case 3:
                return "mp4";
            case 2:
                String filePathName = mediaHist.getFileNameWithPath();
                int dotPosition = filePathName.lastIndexOf('.');
                if (dotPosition > -1)
                    return filePathName.substring(dotPosition + 1, filePathName.length());
            default:
                return "";
        }
    }

    public int getRecordsCountThatCanBeSent() {
        return mediaHistoricalDao.getRecordsCountThatCanBeSent();
    }

    public MediaSyncResult mountMedia(MediaHistorical mediaRecord) {
        // Uses a fresh HttpConnector for each call; the overload that takes a connector lets the
        // caller supply one.
        return mountMedia(mediaRecord, new HttpConnector(getContext()));
    }

    /**
     * On a connection failure the connector's message becomes the result. A successful response is
     * parsed as JSON. If the server asks to exclude the image, the record is deleted first and the
     * file is removed only when that delete succeeds; otherwise the result becomes a failure
     * carrying the delete message. Unparseable bodies go to Crashlytics and come back as a failure
     * quoting the raw response.
     */
    public MediaSyncResult onMountMediaResult(HttpConnectorResult connectorResult,
                                              MediaHistorical mediaHistoricalToBeSent) {
        MediaSyncResult syncResult;

        if (connectorResult.isSuccess()) {
            try {
                syncResult = new Gson().fromJson(connectorResult.getReceivedDataAsString(),
                        MediaSyncResult.class);
                if (syncResult.getExcludeImage()) {
                    DataResult<MediaHistorical> dr = delete(mediaHistoricalToBeSent);

                    if (dr.isOk()) {
                        umovUtils.deleteFile(mediaHistoricalToBeSent.getFileNameWithPath());
                    } else {
                        syncResult.setStatus(false);
                        syncResult.setMessage(dr.getMessage());
                    }
                }
            } catch (JsonSyntaxException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                syncResult = new MediaSyncResult();
                syncResult.setStatus(false);
                syncResult.setMessage("Media Sync returns an unknow response: " + connectorResult.getReceivedDataAsString());
            }
        } else {
            syncResult = new MediaSyncResult();
            syncResult.setStatus(false);
            syncResult.setMessage(connectorResult.getMessage());
        }
        Log.i("uMovMediaSync", syncResult.toString());
        return syncResult;
    }

    /**
     * Uses the same parsing and exclusion handling as onMountMediaResult, except that the local
     * file is kept and a parse error is not sent to Crashlytics.
     */
    public MediaSyncResult onSyncPackageResult(HttpConnectorResult connectorResult,
                                               MediaHistorical mediaHist, int newPackageNumber,
                                               byte[] data) {
        MediaSyncResult syncResult;
        if (connectorResult.isSuccess()) {
            try {
                syncResult = new Gson().fromJson(connectorResult.getReceivedDataAsString(),
                        MediaSyncResult.class);
                if (syncResult.getExcludeImage()) {
                    DataResult<MediaHistorical> dr = delete(mediaHist);

                    if (!dr.isOk()) {
                        syncResult.setStatus(false);
                        syncResult.setMessage("Error on exclude image: " + dr.getMessage());
                    }
                }
            } catch (JsonSyntaxException e) {
                syncResult = new MediaSyncResult();
                syncResult.setStatus(false);
                syncResult.setMessage("Photo Sync returns an unknow response: " + connectorResult.getReceivedDataAsString());
            }
        } else {
            syncResult = new MediaSyncResult();
            syncResult.setStatus(false);
            syncResult.setMessage(connectorResult.getMessage());
        }
        // Progress is stored only for an accepted package that was not excluded. The saved
        // bytesSent and lastPackageSent are the values calculatePackagesCountToSendMedia resumes
        // from.
        if (syncResult.getStatus() && !syncResult.getExcludeImage()) {
            mediaHist.setBytesSent(mediaHist.getBytesSent() + data.length);
            mediaHist.setLastPackageSent(newPackageNumber);
            update(mediaHist);
        }
        Log.i("uMovMediaSync", syncResult.toString());
        return syncResult;
    }

    public DataResult<MediaHistorical> retrieveRecordsThatCanBeSent() {
        return mediaHistoricalDao.retrieveRecordsThatCanBeSent();
    }

    public DataResult<MediaHistorical> retrieveRecordsThatCannotBeSent() {
        return mediaHistoricalDao.retrieveRecordsThatCannotBeSent();
    }

    public MediaSyncResult synchronizePackage(MediaHistorical mediaHistoricalToBeSent,
                                              int newPackageNumber, byte[] data, long crc32Value) {
        return synchronizePackage(mediaHistoricalToBeSent, newPackageNumber, data, crc32Value, new HttpConnector(getContext()));
    }

    public boolean thereAreMediaHistoricalsReadyToBeSentByActivityHistorical(long activityHistoricalId){
        return mediaHistoricalDao.thereAreMediaHistoricalReadyToBeSentByActivityHistorical(activityHistoricalId);
    }


    /**
     * Sends the agent's auth token as a header and a null body, so the request carries only the
     * URL parameters and headers.
     */
    public MediaSyncResult mountMedia(MediaHistorical mediaRecord, HttpConnector httpConnector) {

        AgentService agentService = getServiceProvider().getService(AgentService.class);
        httpConnector.addRequestProperty("auth-token", agentService.getCurrentAgent().getToken());
        HttpConnectorResult connectorResult = httpConnector.connect(
                createSyncUrlToMountPhoto(mediaRecord), (byte[]) null);

        return onMountMediaResult(connectorResult, mediaRecord);
    }

    /**
     * The chunk is sent as the body, and its length is used as TAMANHO_BLOCO, so a shorter final
     * chunk reports its real size.
     */
    public MediaSyncResult synchronizePackage(MediaHistorical mediaHistoricalToBeSent,
                                              int newPackageNumber, byte[] data, long crc32Value, HttpConnector httpConnector) {

        AgentService agentService = getServiceProvider().getService(AgentService.class);
        httpConnector.addRequestProperty("Content-Type", "multipart/form-data");
        httpConnector.addRequestProperty("auth-token", agentService.getCurrentAgent().getToken());
        HttpConnectorResult connectorResult = httpConnector.connect(
                createSyncUrlToSendPackage(mediaHistoricalToBeSent, newPackageNumber, data.length,
                        crc32Value), data);

        return onSyncPackageResult(connectorResult, mediaHistoricalToBeSent, newPackageNumber, data);
    }

}
