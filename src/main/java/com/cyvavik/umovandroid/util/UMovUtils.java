/*
 * Collects helpers used across the app for API-level checks, screen and color math, text cleanup
 * and encoding, files, WebView setup and media-size limits. Most methods are static and stateless.
 * Instance methods share only the context given at construction, which they use to reach system
 * services and to build the settings, phone-parameter and system-parameter services they read
 * from. In WebView setup, the installed download listener sends PDFs to an external viewer and
 * queues every other download with the system download manager. The size checks reload the limits
 * from system parameters on every call.
 */
package com.cyvavik.umovandroid.util;

import comparison.DayComparator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UMovUtils {

    /**
     * Used by instance methods for system services (downloads, activity manager), the notification
     * ringtone and building parameter services; static methods take a context argument instead.
     */
    private final Context appContext;

    public UMovUtils(Context context) {
        this.appContext = context;
    }

    /**
     * Aplica alpha na cor informada
     *
     * @param color
     * @param alphaValue De 0 a 1
     */
    public static int adjustAlpha(int color, float alphaValue) {
        // Color.alpha gives 0 to 255, and the result is scaled and rounded. For example, an opaque
        // color with 0.5 gives round(127.5) = 128. Red, green and blue are kept unchanged.
        int alpha = Math.round(Color.alpha(color) * alphaValue);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * A value of 1 queries services and 0 queries activities. Any other value returns true without
     * checking. MATCH_DEFAULT_ONLY counts only components that accept the default category. Calls
     * are serialized on the class lock.
     */
    public static synchronized boolean applicationExistsOnDevice(Context context, Intent intent, int kindOfApplication) {

        //Service
        if (kindOfApplication == 1) {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return !activities.isEmpty();
        }

        //Activity
        else if (kindOfApplication == 0) {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return !activities.isEmpty();
        }
        //Default
        else {
            return true;
        }
    }

    public static int convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // The scale is densityDpi over 160, and the int cast truncates. For example, 10 dp at 480
        // dpi gives 10 * 3 = 30 px, and 1.5 dp at 240 dpi gives 2.25, which becomes 2.
        return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static float getRealDimensionSize(Context context, int dimType) {
        // getDimension returns pixels already scaled by density, so dividing by density recovers
        // the dp value. For example, a 16dp resource at density 2.0 is 32 px, and 32 / 2 = 16.
        return context.getResources().getDimension(dimType) / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reached from the WebView download listener for non-PDF types. The queued request allows
     * media scanning and keeps a notification visible during the download and after it completes.
     */
    private void downloadContentByUrl(String url){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // Gives a 14-digit stamp of year, month, day, 24-hour hour, minute and second with no
        // separators, in the default time zone. Because the fields go from largest to smallest,
        // string order matches time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 is enough because only whether the lookup throws NameNotFoundException
            // matters.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the WebView's context to start a PDF view intent. If no app can handle it, the
     * exception is caught by the download listener, and nothing else is tried.
     */
    private void showPDFFileOnViewer(String url, WebView view){
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf");
        view.getContext().startActivity(intent);
    }

    /**
     * These version helpers compare Build.VERSION.SDK_INT with a named API level and return true
     * for that level and above.
     */
    public static boolean isAndroid10OrHigherVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }

        return false;
    }

    public static boolean isAndroid11OrHigherVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }

        return false;
    }

    public static boolean isAndroid12OrHigherVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }

        return false;
    }

    public static boolean isAndroid13OrHigherVersion() { //33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        return false;
    }

    public static boolean isMarshmallowOrHigherVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }

        return false;
    }

    public static boolean isNougatOrHigherVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }

        return false;
    }

    public static boolean isOreoOrHigherVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }

        return false;
    }

    public static boolean isXLargeScreen(Context context) {
        // The mask isolates the size bits of screenLayout. XLARGE is compared with >= so that any
        // size value above it also counts.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return true;
        }

        return false;
    }

    public static String removeNonNumericChars(String str) {
        // Null and empty both return an empty string, never null. For example, "(11) 9-8" becomes
        // "1198".
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        str = str.replaceAll("[^0-9]", "");

        return str;
    }

    public static String removeUnprintableCharactersButKeepEnterTabAndReturn(String odataReturn) {
        if (odataReturn == null) {
            return null;
        }
        // The control characters other than tab, line feed and return; "[:print:]" is a class
        // of Android's ICU regex only, which the JVM's java.util.regex reads as its letters.
        return odataReturn.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\x7F]", "");
    }

    /**
     * On interruption the trace is printed and not rethrown. Thread.sleep clears the thread's
     * interrupt status when it throws, so callers cannot see that it was interrupted.
     */
    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both for null data and for any failure, such as an unknown encoding name, so
     * callers cannot tell the two apart.
     */
    public static synchronized byte[] getEncodedData(String data, String encoding) {
        try {

            if (data == null) {
                return null;
            }

            byte[] array = data.getBytes(encoding);
            return array;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null array or an unknown encoding makes the constructor throw inside the try, so the
     * method returns null.
     */
    public static synchronized String getDecodedData(byte[] array, String encoding) {
        try {
            String data = new String(array, encoding);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exact inverse of isNougatOrHigherVersion.
     */
    public static boolean versionIsMinorThanAndroid7() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file in the app's private files directory. The file is
     * opened before getBytes, so null content still leaves an empty file behind. getBytes uses the
     * platform default charset. Errors are only printed.
     */
    public static void writeFile(String fileName, String content, Context context) {
        OutputStream outputStream = null;

        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as the four-argument form with the cache and history clearing turned on.
     */
    public void addSettingsOnWebView(WebView view, WebViewClient webViewClient, WebChromeClient webViewChromeClient) {
        addSettingsOnWebView(view, webViewClient, webViewChromeClient, true);
    }

    public void addSettingsOnWebView(WebView view, WebViewClient webViewClient, WebChromeClient webViewChromeClient, boolean clearCacheAndHistory) {

        // CookieManager is a process-wide singleton, so accepting cookies here affects every
        // WebView in the app.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (webViewClient != null) {
            view.setWebViewClient(webViewClient);
        }
        if (webViewChromeClient != null) {
            view.setWebChromeClient(webViewChromeClient);
        }

        // clearCache(true) also removes disk-cached files, so the first load after setup goes to
        // the network despite the cache mode set below.
        if(clearCacheAndHistory) {
            view.clearCache(true);
            view.clearHistory();
        }

        // Only the exact type "application/pdf" goes to the viewer. A null mimetype throws inside
        // the try and is silently ignored, so nothing is downloaded. Afterwards, the client's
        // onPageFinished is called with the download URL whether or not the download started.
        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                try{
                    if(mimetype.equals("application/pdf")){
                        showPDFFileOnViewer(url, view);
                    }else{
                        downloadContentByUrl(url);
                    }
                }catch (Exception ex){

                }

                if(webViewClient != null){
                    webViewClient.onPageFinished(view, url);
                }
            }
        });

        WebSettings webSettings = view.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to the
        // network. Compatibility mode lets a secure page load some insecure sub-resources.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public boolean checkIfValueHasHoursMinutesAndSeconds(String value) {
        StringUtils stringUtil = new StringUtils();
        // The result is true only when the split yields exactly three parts. What the three false
        // flags change is defined in StringUtils.
        String valueParts[] = stringUtil.split(value, ":", false, false, false);

        if (valueParts.length == 3) {
            return true;
        }

        return false;
    }

    public void closeKeyboard(View view, InputMethodManager inputManager) {
        // isActive() with no argument checks whether any input method is active. The 0 flags hide
        // the keyboard unconditionally.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public long convertToCents(String value) {
        // BigDecimal.valueOf uses the double's shortest string form, so "12.34" becomes 12.34 and
        // then 1234. longValue truncates extra digits, so "1.239" gives 123.9 and then 123. Null
        // or non-numeric input throws and is not caught here.
        double valueAsDouble = Double.parseDouble(value);
        long valueAsLong = BigDecimal.valueOf(valueAsDouble).movePointRight(2).longValue();
        return valueAsLong;
    }

    /**
     * Copia do {@code source} para o {@code destination}
     *
     * @param source
     * @param destination
     */
    public void copyFile(File source, File destination) {
        // Every exception, both while copying and while closing, is discarded, so the caller gets
        // no sign of failure. Closing a stream also closes its channel, which makes the later
        // channel closes no-ops.
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        FileChannel sourceFileChannel = null;
        FileChannel falvoChannel = null;

        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(destination);
            sourceFileChannel = inputStream.getChannel();
            falvoChannel = outputStream.getChannel();

            // The source size in bytes is read once and passed as the count for a single transfer
            // starting at offset 0.
            long numero = sourceFileChannel.size();
            sourceFileChannel.transferTo(0, numero, falvoChannel);

        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }

            if (sourceFileChannel != null) {
                try {
                    sourceFileChannel.close();
                } catch (Exception e) {
                }
            }

            if (falvoChannel != null) {
                try {
                    falvoChannel.close();
                } catch (Exception e) {

                }
            }
        }
    }

    public String createMD5(String messageValue) {
        try {
            // Signum 1 keeps the number positive. toString(16) drops leading zeros, so a digest
            // that starts with zero nibbles gives fewer than 32 hex characters. Any failure, such
            // as a null message, returns an empty string.
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(messageValue.getBytes(StandardCharsets.UTF_8)))
                    .toString(16);
        } catch (Exception e) {
            return "";
        }
    }

    synchronized public void deleteDirectory(File directory) {
        if (directory.exists()) {
            try {
                // Deletes recursively through an external rm process. The call returns once the
                // process starts, without waiting for it or checking its result.
                Runtime.getRuntime().exec("rm -r " + directory.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean deleteFile(String filePath) {
        // A path that does not exist counts as deleted and returns true. Only a failed delete or
        // an exception returns false, and exceptions are also reported to Crashlytics.
        boolean deleted = true;

        try {
            if (new File(filePath).exists()) {
                deleted = new File(filePath).delete();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            deleted = false;
        }

        return deleted;
    }

    /**
     * The limit is in kilobytes, and a limit of 0 or less means no limit. Integer division
     * truncates, so with a limit of 500, 513023 bytes is 500 KB and passes, while 513024 bytes is
     * 501 KB and exceeds.
     */
    public boolean documentExceedsSize(int byteSize) {
        SystemParameters systemParameters = new SystemParametersService(appContext).getSystemParameters();

        if (systemParameters.getDocumentSectionFieldMaxSize() > 0 &&
                systemParameters.getDocumentSectionFieldMaxSize() < (byteSize / 1024)) {
            return true;
        }

        return false;
    }

    /**
     * Only regular files directly inside the directory are removed. Subdirectories and their
     * contents stay, and individual delete results are ignored. A missing directory makes
     * listFiles return null, so nothing happens.
     */
    synchronized public void deleteOnlyFilesOnDirectory(String directory) {
        File dir = new File(directory);
        File[] list = dir.listFiles();

        if (list != null) {
            for (File file : list) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    synchronized public void deleteUMovDirectoryFully(Context context) {
        // The multimedia link entries are cleared first, then the root directory reported by the
        // same service is removed through deleteDirectory.
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(context);
        multimediaLinksService.deleteAll();
        deleteDirectory(new File(multimediaLinksService.getRootPath()));
    }

    /**
     * A missing file gives success false with no message. Read failures give success false and
     * carry the exception text as the message.
     */
    public ReadBytesResult getBytesFromFile(String fullFilePath) {

        ReadBytesResult result = new ReadBytesResult();

        File file = new File(fullFilePath);

        if (file.exists()) {
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;

            try {
                // The file length is cast to int, so a file longer than Integer.MAX_VALUE bytes
                // wraps. A negative size throws NegativeArraySizeException, which the catch below
                // handles.
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                fileInputStream = new FileInputStream(file);
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                bufferedInputStream.read(bytes, 0, bytes.length);

                result.setSuccess(true);
                result.setData(bytes);
            } catch (Exception e) {
                e.printStackTrace();

                result.setSuccess(false);
                result.setMessage(e.toString());

            } finally {
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } else {
            result.setSuccess(false);
        }

        return result;
    }

    public Uri getUriForFile(Context context, File file) {
        Uri photoURI;

        // The authority must match a FileProvider declared by the app. A file outside that
        // provider's configured paths makes getUriForFile throw IllegalArgumentException, which is
        // not caught here.
        photoURI = FileProvider.getUriForFile(context,
                "com.cyvavik.pesquiseja.provider", //(use your app signature + ".provider" )
                file);

        return photoURI;
    }

    /**
     * Verificar se a densidade da tela do aparelho possui algum fator especial para requisitar um
     * tamanho de imagem diferente configurado no Web UMov.ME do original
     * @param url
     * @param context
     * @return
     */
    public String getUrlIconDownloadWithScreenDensity(String url, Context context, boolean removeSize, int imageSizeNeeded){

        PhoneParametersService phoneParametersService = new PhoneParametersService(appContext);

        SystemParametersService systemParametersService = new SystemParametersService(appContext);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        // The size is chosen in order. If removeSize is true, the size is empty and the URL is
        // returned unchanged. Otherwise a positive imageSizeNeeded is used. Otherwise the size
        // comes from the density lookup, and even a 0 from that lookup becomes the non-empty
        // string "0".
        String imageSizeToLookFor = "";

        if(removeSize){
            imageSizeToLookFor = "";
        }else{
            if(imageSizeNeeded > 0){
                imageSizeToLookFor = String.valueOf(imageSizeNeeded);
            }else{
                imageSizeToLookFor = String.valueOf(phoneParametersService.getImageMaxSizeIconByScreenDensity(systemParameters));
            }
        }

        try{

            if(TextUtils.isEmpty(imageSizeToLookFor)){
                return url;
            }

            // A new path segment is inserted before the last one, because the first part keeps the
            // slash and the last part starts with it. For example, "x/media/show/abc" with 64
            // becomes "x/media/show/64/abc". A URL with no slash gets the size prepended. A null
            // URL ends in the catch and returns an empty string.
            int indexOfLastBar = url.lastIndexOf('/'); //We found the last index of bar (/)
            String urlFirstPart = url.substring(0, indexOfLastBar + 1); //Get the first part without the size parameter
            String urlLastPartWithSlash = url.substring(indexOfLastBar); //Get the last part with the slash (we will need this later)

            //Build the download url with the size we need
            return new StringBuilder(urlFirstPart)
                    .append(imageSizeToLookFor)
                    .append(urlLastPartWithSlash).toString();

        }catch (Exception ex){
            return "";
        }
    }

    /**
     * Nothing happens until the caller runs the returned Runnable. It opens the location-source
     * settings with request code 0.
     */
    public Runnable goToLocationSourceSettings(final Activity activity){
        return new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent, 0);
            }
        };
    }

    public boolean isExpiredDateAndTime(String dateAndTime, int expiredMinutes) {

        // An empty timestamp or zero minutes counts as expired. Negative minutes move the deadline
        // earlier.
        if(TextUtils.isEmpty(dateAndTime) || expiredMinutes == 0){ //dateAndTime invalid or minutes is equal to zero, this will result on something always expired
            return true;
        }

        // The long literal makes the multiplication happen in long arithmetic. For example, 30
        // minutes is 1,800,000 ms.
        long miliSeconds = expiredMinutes * 60000L;

        try {

            DateFormatter dateFormatter = new DateFormatter();

            Date date = dateFormatter.convertStringInternalFormatToDateAndTime(dateAndTime);
            date = new Date(date.getTime() + miliSeconds); //Add how many minutes to expire

            Calendar currentTime = Calendar.getInstance();
            Calendar expiredTime = Calendar.getInstance();
            expiredTime.setTime(date);

            // The comparison is strictly after, so at the exact expiry instant the value is not
            // yet expired. A parse failure or null date ends in the catch, which logs it and
            // reports expired.
            if (currentTime.after(expiredTime)) { //is current time > expired time
                return true; //expired
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            return true;
        }

        return false;
    }

    public boolean isToday(Date date) {
        // Returns true when the comparator returns 0 for the current date and the given date.
        return DayComparator.getInstance().compare(new Date(), date) == 0;
    }

    public boolean isUrlFromUMovEnvironment(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String partToLookForUmovEnvironment = "/media/show/";

        // The marker may appear anywhere in the string, including the query part.
        if (url.contains(partToLookForUmovEnvironment)) {
            return true;
        } else{
            return false;
        }
    }

    public BigDecimal parseToBigDecimal(Field field, String value) {
        // Currency symbol characters, commas, dots and whitespace are all stripped, so the digits
        // are read as a whole number of the smallest unit. A null value throws here, before the
        // try.
        value = value.replaceAll(String.format("[%s,.\\s]", field.getFormattedCurrencySymbol()), "");

        double divisor = Math.pow(10d, field.getDecimalSize());

        try {
            // Uses a divisor of 10 to the power decimalSize, and the result keeps scale
            // decimalSize. With symbol "$" and 2 decimals, "$1,234.56" becomes 123456, then
            // 1234.56. Input with fewer decimal digits shifts the value, so "1,234.5" gives
            // 123.45. Unparsable input returns null.
            return new BigDecimal(value).setScale(field.getDecimalSize(), BigDecimal.ROUND_FLOOR).divide(new BigDecimal(divisor), BigDecimal.ROUND_FLOOR);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same kilobyte rule as documentExceedsSize, using the photo limit.
     */
    public boolean photoExceedsSize(int byteSize){
        SystemParameters systemParameters = new SystemParametersService(appContext).getSystemParameters();

        if(systemParameters.getPhotoSectionFieldMaxSize() > 0 &&
                systemParameters.getPhotoSectionFieldMaxSize() < (byteSize / 1024)){
            return true;
        }

        return false;
    }

    public void playNotificationSound(){
        try {
            Uri notificationSound = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
            // If no ringtone is available, r is null and play throws. The catch prints the error,
            // and no sound plays.
            Ringtone r = android.media.RingtoneManager.getRingtone(appContext, notificationSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runAsynchronously(Runnable runnable) {
        // Each call starts a new, unmanaged thread. No handle is returned, so the caller cannot
        // join or cancel it.
        new Thread(runnable).start();
    }

    public boolean thereIsUMovMeActivityOnAndroidActivityStack() {

        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(appContext);
        SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();

        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 30 tasks are requested. From API 21 the platform limits this list mainly to the
        // caller's own tasks. A match is the top activity's package equalling the configured
        // package name.
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(30);

        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfos) {
            String uMovPackageName = settingsProperties.getPackageName(); //NOME INICIAL DO PACOTE DO APP
            if (runningTaskInfo.topActivity.getPackageName().equals(uMovPackageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same kilobyte rule as documentExceedsSize, using the video limit. It takes a long so sizes
     * above the int range can be passed.
     */
    public boolean videoExceedsSize(long byteSize){
        SystemParameters systemParameters = new SystemParametersService(appContext).getSystemParameters();

        if(systemParameters.getVideoSectionFieldMaxSize() > 0 &&
                systemParameters.getVideoSectionFieldMaxSize() < (byteSize / 1024)){
            return true;
        }

        return false;
    }
}
