/*
 * Keeps a local cache of downloaded media on external storage, together with the database rows
 * that record it. getMultimediaId turns a URL into a media id, and the id plus an original-image
 * flag choose a file under either the compilations directory or its original_image subdirectory.
 * Every successful save goes through createOrUpdate, which also fills the static in-memory map
 * that the existence and must-download checks read; loadMultimediaLinks must run first for those
 * checks to see rows saved earlier. Images are shown through ImageLoader, or through Picasso when
 * a feature toggle asks for soft transitions, and cleanOldestMultimedia trims storage use.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvavik.umovandroid.dao.MultimediaLinksDAO;
import com.cyvavik.umovandroid.imageloader.DefaultImageLoaderDelegate;
import com.cyvavik.umovandroid.imageloader.ImageDownloadMode;
import com.cyvavik.umovandroid.imageloader.ImageLoader;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.MultimediaLinks;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;
import com.cyvavik.umovandroid.util.ExternalStorageAnalyzer;
import com.cyvavik.umovandroid.util.RecyclingBitmapDrawable;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Gerencia o cache local de mídias.
 *
 * O identificador de uma mídia é extraído da sua URL quando ela pertence ao ambiente do servidor;
 * caso contrário, é usado o hash MD5 da URL. Os links já baixados são mantidos em memória para
 * evitar downloads repetidos da mesma mídia.
 */
public class MultimediaLinksService extends CrudService<MultimediaLinks> {

	/**
	 * Root uMov folder under the app's external files directory; besides the constructor, only
	 * deleteAllMultimediaFiles uses it.
	 */
	private final File rootDirectory;

	/**
	 * Per-build folder named after the apk name from settings; it holds non-original media and is
	 * the parent of the two folders below.
	 */
	private final File compilationsDirectory;

	/**
	 * Holds files saved with the original-image flag set, and is also where getFile(id) and
	 * getFile(id, type) look.
	 */
	private final File originalImageDirectory;

	/**
	 * Holds logos written by saveLogo and read by getLogo, always under a .jpg name.
	 */
	private final File logosDirectory;

	/**
	 * Placeholder set by setDefaultDrawableImage; while it is null, getDefaultImageBitmap falls
	 * back to the shared default icon.
	 */
	private Bitmap defaultImage;

	/**
	 * Static, so it is shared by every instance. The key comes from createMultimediaKey and the
	 * value is the URL the file was saved from. loadMultimediaLinks and createOrUpdate fill it,
	 * and cleanOldestMultimedia and deleteAllMultimediaFiles prune it.
	 */
	private final static Hashtable<String, String> multimediaUrls = new Hashtable<String, String>();

	private final FeatureToggle featureToggle;

	/**
	 * Null unless the constructor received an Activity; the background download path posts its
	 * callbacks through it.
	 */
	protected Activity activity;

	protected SystemParameters systemParameters;

	protected UMovUtils utils;

	/**
	 * Paths are fixed here once. With an apk name of "app", files go to <external files>/uMov/app,
	 * .../app/original_image and .../app/logos.
	 */
	public MultimediaLinksService(Context context) {
		super(new MultimediaLinksDAO(context));
		if(context instanceof Activity) {
			this.activity = (Activity) getContext();
		}
		SettingsPropertiesService settingsPropertiesService	= new SettingsPropertiesService(getContext());
		SettingsProperties settingsProperties				= settingsPropertiesService.getSettingsProperties();
		// getRootPath returns an empty string when the external files directory can't be read,
		// which makes every path start at the file-system root.
		String rootPath										= getRootPath();
		String compilationsPath								= rootPath + File.separator + settingsProperties.getApkName();
		rootDirectory										= new File(rootPath);
		compilationsDirectory								= new File(compilationsPath);
		originalImageDirectory								= new File(compilationsDirectory.getAbsolutePath() + File.separator + "original_image");
		logosDirectory										= new File(compilationsDirectory.getAbsolutePath() + File.separator + "logos");
		systemParameters									= new SystemParametersService(context).getSystemParameters();
		utils												= new UMovUtils(context);
		featureToggle										= new FeatureToggleService(context).getFeatureToggle();
	}

	/**
	 * Realiza o download de uma mídia e salva o seu arquivo em um diretório específico de acordo com o compilado desenvolvido.
	 *
	 * @param multimediaUrl URL da mídia a ser baixada.
	 * @param mediaType Tipo da mídia; para qualquer tipo diferente de "P" é usado o diretório de imagens originais.
	 */
	public void downloadMultimediaSectionFieldContentAfterSync(String multimediaUrl, String mediaType) {
		// Runs the network request on the calling thread and swallows every exception, so a failed
		// download leaves only a stack trace.
		try {
			// Only "P" (PDF) is saved as non-original in the compilations directory; any other
			// type, null included, goes to original_image.
			boolean mustDownloadOriginalImage	= !"P".equals(mediaType);
			boolean mediaMustBeDowloaded		= true;
			MultimediaIdResult multimediaIdResult	= getMultimediaId(multimediaUrl);
			// Skips the download only when the map already holds this id with the same URL; a
			// changed URL forces a fresh copy.
			if (mediaExistsOnCompilationPath(multimediaIdResult.getMultimediaId(), mustDownloadOriginalImage)) {
				mediaMustBeDowloaded = mustDownloadMedia(multimediaIdResult.getMultimediaId(), mustDownloadOriginalImage, multimediaUrl);
			}
			if (mediaMustBeDowloaded) {
				HttpConnector httpConnector		= new HttpConnector(getContext());
				HttpURLConnection connection	= httpConnector.getConnection(multimediaUrl);
				saveMultimedia(connection, multimediaIdResult.getMultimediaId(), mustDownloadOriginalImage, multimediaUrl, mediaType);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: id "abc" gives "abc" for false and "abc_original" for true, so the two sizes of one
	 * media keep separate map entries.
	 */
	public String createMultimediaKey(String multimediaId, boolean isThumbnail) {
		String originalLabel = isThumbnail ? "_original" : "";
		return new StringBuilder(multimediaId).append(originalLabel).toString();
	}

	/**
	 * Cria um diretório
	 */
	private boolean createDirectory(File directory) {
		if(directory.exists()) {
			return true;
		}
		// mkdirs also creates missing parents, so the first original-image save creates the
		// compilations directory too.
		return directory.mkdirs();
	}

	private boolean createDirectory(boolean isThumbnail) {
		if(isThumbnail) {
			return createDirectory(originalImageDirectory);
		}
		return createDirectory(compilationsDirectory);
	}

	/**
	 * Returns only a path object and does not create the file itself. Returns null when storage is
	 * not mounted, the directory can't be made, or anything throws.
	 */
	private File createFile(String multimediaId, boolean isThumbnail, String mediaType) {
		try {
			if (externalStorageIsOk()) {
				if (createDirectory(isThumbnail)) {
					String pathFileLocal = null;
					if (isThumbnail) {
						pathFileLocal = mountFilePath(multimediaId, originalImageDirectory.getAbsolutePath(), mediaType);
					} else {
						pathFileLocal = mountFilePath(multimediaId, compilationsDirectory.getAbsolutePath(), mediaType);
					}
					return new File(pathFileLocal);
				}
				else {
					showToastMessage(LanguageService.getValue(getContext(), "message.createUmovDirectoryError"));
				}
			}
		} catch(Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Example: id "abc", directory "/d" and type "P" give "/d/abc.pdf"; a null type gives
	 * "/d/abc.jpg".
	 */
	protected String mountFilePath(String multimediaId, String localPath, String mediaType) {
		String extension = getExtensionByMediaType(mediaType);
		return localPath + File.separator + multimediaId + extension;
	}

	/**
	 * Manda as mídias para download em outra thread
	 *
	 * @param url       - url to download
	 * @param type      - mediatype valid values
	 * @param callback  - callback for operation
	 *                    result
	 */
	public void downloadOthersMediaTypes(final String url, final String type, final MediaDownloadCallback callback) {
		// An empty URL returns without calling the callback at all.
		if (TextUtils.isEmpty(url) == true) {
			return;
		}
		// Always false here, so both the cache lookup and the file path use the non-original key
		// and the compilations directory.
		final boolean mustDownloadThumbnail = false;
		final MultimediaIdResult multimediaIdResult = getMultimediaId(url);
		boolean mediaMustBeDowloaded        = true;

		if (mediaExistsOnCompilationPath(multimediaIdResult.getMultimediaId(), mustDownloadThumbnail)) {
			mediaMustBeDowloaded = mustDownloadMedia(multimediaIdResult.getMultimediaId(), mustDownloadThumbnail, url);
		}

		if (mediaMustBeDowloaded) {
			// Create a separate thread to run the download
			Thread downloader = new Thread(new DownloadOthersTask(this, callback, url, multimediaIdResult, type));
			downloader.start();
		}
		else {
			// On a cache hit with the same URL, success is posted on the UI thread with the
			// expected path, without checking that the file is still on disk.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onDownloadSuccess(getFile(multimediaIdResult.getMultimediaId(), mustDownloadThumbnail, type));
				}
			});
		}
	}

	/**
	 * Example: a non-original 200x100 request enables the memory cache; an original image, or a
	 * width or height of 0, disables it.
	 */
	public void enableMemoryCacheOnlyForNoOriginalImageAndImageWithWidthAndHeight(ImageLoader imageLoader, boolean mustDownloadOriginalImage, int width, int height) {
		if (!mustDownloadOriginalImage && width > 0 && height > 0) {
			imageLoader.setMemoryCacheEnabled(true);
		} else {
			imageLoader.setMemoryCacheEnabled(false);
		}
	}

	/**
	 * Doubles a power-of-two factor while both halved dimensions, divided by it, stay above the
	 * request. Example: 4000x3000 for 500x500 gives halves of 2000x1500. Factors 1 and 2 both
	 * leave values above 500, so the factor reaches 4. At 4, 2000/4 = 500 is not above 500, so 4
	 * is returned and the image decodes at 1000x750.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	private String configureImageUrlIfNecessary(String imageUrl) {
		return !TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("https") && imageUrl.contains("images.example") ? imageUrl.replaceAll("http", "https") : imageUrl;
	}

	/**
	 * Only the MEDIA_MOUNTED state counts; a read-only mount returns false.
	 */
	public boolean externalStorageIsOk() {
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		showToastMessage(LanguageService.getValue(getContext(), "message.sdCardError"));
		return false;
	}

	public String extractMultimediaIdFromUrl(String url) {
		return getMultimediaId(url).getMultimediaId();
	}

	/**
	 * Only URLs that utils accepts as server-environment URLs get the density variant; other URLs
	 * are returned unchanged.
	 */
	private String formatUrlWithScreenDensity(String imageUrl, boolean mustDownloadOriginalImage, int screenDensity) {
		if(utils.isUrlFromUMovEnvironment(imageUrl)) {
			return utils.getUrlIconDownloadWithScreenDensity(imageUrl, getContext(), mustDownloadOriginalImage, screenDensity);
		}
		return imageUrl;
	}

	public Bitmap getDefaultImageBitmap() {
		if(defaultImage == null) {
			return BitmapSingletonIcons.getInstance().getIconDefaultPlaceholder();
		}
		return defaultImage;
	}

	public String getCompilationsDirectoryPath() {
		return compilationsDirectory.getAbsolutePath();
	}

	public String getCompilationsDirectoryWithOriginalImagePath() {
		return originalImageDirectory.getAbsolutePath();
	}

	/**
	 * Only an exact "P" maps to .pdf and "umov" in any case maps to .umov; everything else, null
	 * included, maps to .jpg.
	 */
	public String getExtensionByMediaType(String mediaType) {
			String extension = ".jpg";
			if ("P".equals(mediaType)) {
				// PDF
				extension = ".pdf";
			}
			else if("umov".equalsIgnoreCase(mediaType)) {
				extension = ".umov";
			}
		return extension;
	}

	/**
	 * Builds the path the same way saveFile does, so a given flag and type lead to the file
	 * written with them. Existence is not checked.
	 */
	public File getFile(String multimediaId, boolean isThumbnail, String mediaType) {
		if(isThumbnail) {
			return new File(mountFilePath(multimediaId, originalImageDirectory.getAbsolutePath(), mediaType));
		}
		else {
			return new File(mountFilePath(multimediaId, compilationsDirectory.getAbsolutePath(), mediaType));
		}
	}

	/**
	 * Always the original_image directory with a .jpg name.
	 */
	public File getFile(String multimediaId) {
		File file = new File(mountFilePath(multimediaId, originalImageDirectory.getAbsolutePath(), null));
		return file;
	}

	public File getFile(String multimediaId, String mediaType) {
		return new File(mountFilePath(multimediaId, originalImageDirectory.getAbsolutePath(), mediaType));
	}

	/**
	 * Recupera para exibição os logos em caso de white label
	 * Caso não possua um logo específico retorna o padrão
	 * @param fileNameWithoutExtension Ex.: "LOGO_1" (sem .png)
	 */
	public Bitmap getLogo(String fileNameWithoutExtension) {
		// A logo saved on disk wins; otherwise the bundled PNG named in settings is decoded. Any
		// exception, including a null byte array from the loader, yields null.
		try {
			File file = getLogoFile(fileNameWithoutExtension);
			if (file.exists()) {
				return BitmapFactory.decodeFile(file.getPath());
			}
			else {
				byte[] image = loadWhiteLabelLogoFromResource(fileNameWithoutExtension);
				return BitmapFactory.decodeByteArray(image, 0, image.length);
			}
		}
		catch(Exception e) {
			return null;
		}
	}

	public File getLogoFile(String fileNameWithoutExtension) {
		String pathFileLocal = mountFilePath(fileNameWithoutExtension, logosDirectory.getAbsolutePath(), null);
		File file = new File(pathFileLocal);
		return file;
	}

	/**
	 * Server URLs take the text between the last '/' and the last '?', so ".../files/abc123?v=2"
	 * gives "abc123". A server URL with no '?' makes substring throw and yields an invalid result.
	 * Other URLs use the MD5 of the whole URL, and an empty URL or an empty hash is also invalid.
	 */
	public MultimediaIdResult getMultimediaId(String url) {
		try {
			if(utils.isUrlFromUMovEnvironment(url)) {
				int beginIndex		= url.lastIndexOf('/');
				int endIndex		= url.lastIndexOf('?');
				String multimedia_id = url.substring(beginIndex+1, endIndex);
				return new MultimediaIdResult(true, multimedia_id);
			}
			if(TextUtils.isEmpty(url)) {
				throw new Exception();
			}
			String md5 = utils.createMD5(url);
			if(TextUtils.isEmpty(md5)) {
				throw new Exception();
			}
			return new MultimediaIdResult(true, md5);
		}
		catch (Exception e) {
			return new MultimediaIdResult(false, null);
		}
	}

	/**
	 * Recupera o caminho raiz de mídias
	 */
	public String getRootPath() {
		// getExternalFilesDir(null) can return null when shared storage is unavailable; the
		// resulting exception is logged and an empty string is returned.
		String path  = null;
		try {
			path = new StringBuilder(getContext().getExternalFilesDir(null).getAbsolutePath()).append(File.separator).append("uMov").toString();
			return path;
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Método busca todos links e guarda em memória para facilitar na consulta posterior.
	 */
	public void loadMultimediaLinks() {
		// On a failed query the old map is kept. On success the map is cleared and rebuilt, so
		// rows removed from the database drop out of it.
		DataResult<MultimediaLinks> result = retrieveAll();
		if(result.isOk()) {
			multimediaUrls.clear();
			for(MultimediaLinks item : result.getQueryResult()) {
				multimediaUrls.put(createMultimediaKey(item.getId(), item.isOriginalImageSize()), item.getUrl());
			}
		}
	}

	public void configureGlobalImageLoaderSettings() {
		// These values are set through static ImageLoader methods rather than on a single loader.
		SystemParameters systemParameters = getServiceProvider().getService(SystemParametersService.class).getSystemParameters();
		ImageLoader.setMemoryCacheSize(systemParameters.getImageMemoryCacheSize());
		ImageLoader.setThreadPoolSize(systemParameters.getImageLoaderThreadPoolSize());
		ImageLoader.setImageDownloadMode(ImageDownloadMode.getByIdentifier(systemParameters.getImageDownloadMode()));
	}

	/**
	 * A null progress bar yields a null listener, which callers pass on to setListener as is.
	 */
	public ImageLoaderListener createImageLoaderListener(final ProgressBar progressBar) {
		if (progressBar == null) {
			return null;
		}
		return new ImageLoaderListener() {

			@Override
			public void onLoadError() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadStarted() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadSuccess() {
				progressBar.setVisibility(View.GONE);
			}

		};
	}

	/**
	 * 10 * 1024 = 10240 bytes are copied per read in saveFile and saveLogo.
	 */
	private static final int BUFFER_SIZE_TO_READ_FILE_BY_BYTES = 10 * 1024;

	/**
	 * Copies the stream to the path getFile would build and records the link only after the whole
	 * stream was copied. Returns null on any exception, and closes both streams in every case.
	 */
	private File saveFile(InputStream inputStream, String multimediaId, boolean isThumbnail, String url, String mediaType) {
		InputStream in				= inputStream;
		String targetFileName		= null;
		FileOutputStream out		= null;
		File file					= null;
		try {
			if(isThumbnail) {
				targetFileName		= mountFilePath(multimediaId, originalImageDirectory.getAbsolutePath(), mediaType);
			} else {
				targetFileName		= mountFilePath(multimediaId, compilationsDirectory.getAbsolutePath(), mediaType);
			}
			out = new FileOutputStream(targetFileName);
			int bufferSize	= BUFFER_SIZE_TO_READ_FILE_BY_BYTES;
			byte[] bytesIn	= new byte[bufferSize];
			int read		= 0;
			while ((read = in.read(bytesIn)) != -1) {
				out.write(bytesIn, 0, read);
			}
			// Goes through createOrUpdate, so the in-memory map gets the same key that the lookups
			// use.
			saveMultimediaLinks(url, isThumbnail, mediaType);
			file			= new File(targetFileName);

		} catch (Exception e) {
			file = null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	private void saveMultimediaLinks(String multimediaUrl, boolean isThumbnail, String mediaType) {
		// The id is recomputed from the URL, so callers must pass the URL that produced the file
		// name or the row would describe another file.
		String multimediaId = getMultimediaId(multimediaUrl).getMultimediaId();
		MultimediaLinks multimediaLinks = new MultimediaLinks();
		multimediaLinks.setId(multimediaId);
		multimediaLinks.setUrl(multimediaUrl);
		// The timestamp is stored as epoch milliseconds in text form.
		multimediaLinks.setDateTime(String.valueOf((System.currentTimeMillis())));
		multimediaLinks.setOriginalImageSize(isThumbnail);
		multimediaLinks.setMediaType(mediaType);
		createOrUpdate(multimediaLinks);
	}

	/**
	 * Synchronized on this instance, as is the connection overload, so UI-thread and
	 * download-thread writes through the same service run one at a time. Returns null when storage
	 * is not mounted.
	 */
	public synchronized File saveMultimedia(InputStream inputStream, String multimediaId, boolean isThumbnail, String url) {
		try {
			if(externalStorageIsOk()) {
				if (createDirectory(isThumbnail)) {
					return saveFile(inputStream, multimediaId, isThumbnail, url, null);
				}
				else {
					showToastMessage(LanguageService.getValue(getContext(), "message.createUmovDirectoryError"));
					return null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Disconnects in every case, success included. Only IOException is caught; other exceptions
	 * propagate after the disconnect.
	 */
	public synchronized File saveMultimedia(HttpURLConnection connection, String multimediaId, boolean isThumbnail, String url, String mediaType) {
		try {
			if(externalStorageIsOk()) {
				if (createDirectory(isThumbnail)) {
					return saveFile(connection.getInputStream(), multimediaId, isThumbnail, url, mediaType);
				}
				else {
					showToastMessage(LanguageService.getValue(getContext(), "message.createUmovDirectoryError"));
					return null;
				}
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			connection.disconnect();
		}
		return null;
	}

	/**
	 * mediaType must not be null, because a switch on a null String throws NullPointerException.
	 * Only "V", "P" and "A" attach the file, and the two grant flags let the chosen viewer read
	 * and write the content URI.
	 */
	public void openMultimediaFile(File multimediaFile, String title, String mediaType) {
		UMovUtils utils = new UMovUtils(getContext());
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		switch (mediaType) {
			case "V":
				intent.setDataAndType(utils.getUriForFile(getContext(), multimediaFile), "video/*");
				break;
			case "P":
				intent.setDataAndType(utils.getUriForFile(getContext(), multimediaFile), "application/pdf");
				break;
			case "A":
				intent.setDataAndType(utils.getUriForFile(getContext(), multimediaFile), "audio/*");
				break;
			default:
				break;
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		getContext().startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * An empty URL leaves the view untouched and never calls the callback.
	 */
	public void setImageByUrlOrDefaultImageWithPicasso(String imageUrl, ImageView imageView, Callback callback) {
		if(!TextUtils.isEmpty(imageUrl)) {
			Picasso.with (getContext())
				.load(imageUrl)
				.into(imageView, callback);
		}
	}

	/**
	 * The first pass reads only the bounds and the second decodes with the computed sample size; a
	 * width or height of 0 or less decodes at full size.
	 */
	public Bitmap decodeBitmap(File file, int width, int height) {
		if(width > 0 && height > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inSampleSize = calculateInSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file.getPath(), options);
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public Bitmap decodeBitmap(Resources resources, int resourceId, int width, int height) {
		if(width > 0 && height > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, resourceId, options);
			options.inSampleSize = calculateInSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(resources, resourceId, options);
		}
		return BitmapFactory.decodeResource(resources, resourceId);
	}

	public RecyclingBitmapDrawable getBitmapDrawable(File file, int width, int height) {
		return new RecyclingBitmapDrawable(getContext().getResources(), decodeBitmap(file, width, height));
	}

	public RecyclingBitmapDrawable getBitmapDrawable(Resources resources, int resourceId, int width, int height) {
		return new RecyclingBitmapDrawable(getContext().getResources(), decodeBitmap(resources, resourceId, width, height));
	}

	/**
	 * Verifica se a mídia já está registrada entre os links de mídias carregados.
	 *
	 * @param multimediaId Identificador exclusivo da mídia.
	 * @param isThumbnail Se a imagem é do tipo original ou thumbnail (somente icone para apresentação em lista).
	 * @return True se já existe a mídia, caso contrário, false.
	 */
	public synchronized boolean mediaExistsOnCompilationPath(String multimediaId, boolean isThumbnail) {
		// Consults only the in-memory map, not the disk, so it reports false until
		// loadMultimediaLinks or a save has filled the key.
		return multimediaUrls.containsKey(createMultimediaKey(multimediaId, isThumbnail));
	}

	/**
	 * Unlike the map checks, this one looks at the actual file in original_image.
	 */
	public synchronized boolean mediaBackgroundImageExistsOnRootPath(String multimediaId, String mediaType) {
		String pathFileLocal = mountFilePath(multimediaId, originalImageDirectory.getAbsolutePath(), mediaType);
		File file = new File(pathFileLocal);
		return file.exists();
	}

	/**
	 * Verifica se existe uma mídia pelo URL dela, ou seja, verifica pelo seu caminho online.
	 *
	 * @param url Caminho da mídia na Internet.
	 * @return Booleano que informa se a mídia referenciada neste método já está registrada entre os links carregados.
	 */
	public synchronized boolean mediaExistsOnCompilationPath(String url) {
		// Always checks the non-original key.
		MultimediaIdResult multimediaIdResult = getMultimediaId(url);
		boolean isThumbnail = false;
		return multimediaUrls.containsKey(createMultimediaKey(multimediaIdResult.getMultimediaId(), isThumbnail));
	}

	/**
	 * A limit of 0 or less turns cleanup off. Example: with a limit of 80, usage of 85 returns
	 * true and usage of 80 returns false.
	 */
	private boolean stillMustDeleteMultimedia(int percentCurrentAux, int percentAllowed) {
		return percentAllowed > 0 && percentCurrentAux > percentAllowed;
	}

	/**
	 * Deletes files in the order retrieveAll returns them until usage falls to the limit or the
	 * list runs out. A row is deleted only if its file was deleted. The cache entry is removed
	 * together with the row.
	 */
	public void cleanOldestMultimedia() {
		ExternalStorageAnalyzer externalStorageAnalyzer = new ExternalStorageAnalyzer();
		int percentAllowed = new SystemParametersService(getContext()).getSystemParameters().getMaxPercentageExternalStorageUsage();
		if (stillMustDeleteMultimedia(externalStorageAnalyzer.getExternalUsagePercentage(), percentAllowed)) {
			DataResult<MultimediaLinks> dataResult = getDAO().retrieveAll();
			List<MultimediaLinks> multimediaLinks = dataResult.getQueryResult();
			if (!multimediaLinks.isEmpty()) {
				// Usage is measured again on every pass. The head of the list is dropped whether
				// or not its file was deleted, so the loop runs at most once per row.
				while (stillMustDeleteMultimedia(externalStorageAnalyzer.getExternalUsagePercentage(), percentAllowed) && !multimediaLinks.isEmpty()) {
					MultimediaLinks multimediaLink = multimediaLinks.get(0);
					File file = getFile(multimediaLink.getId(), multimediaLink.isOriginalImageSize(), multimediaLink.getMediaType());
					if (file.delete()) {
						delete(multimediaLink);
						multimediaUrls.remove(createMultimediaKey(multimediaLink.getId(), multimediaLink.isOriginalImageSize()));
					}
					multimediaLinks.remove(0);
				}
			}
		}
	}

	/**
	 * Returns false only when the key is in the map with a non-empty URL that equals the given
	 * one, ignoring case. A missing key, an empty stored URL or a different URL all return true.
	 */
	public synchronized boolean mustDownloadMedia(String multimediaId, boolean isThumbnail, String url) {
		String key = createMultimediaKey(multimediaId, isThumbnail);
		if (multimediaUrls.containsKey(key)) {
			// Verifica se o link atual de exibição é igual ao link previamente salvo.
			String urlFoundOnDatabase = multimediaUrls.get(key);
			if (!TextUtils.isEmpty(urlFoundOnDatabase)) {
				boolean urlIsEquals = urlFoundOnDatabase.equalsIgnoreCase(url);
				return !urlIsEquals;
			}
		}
		return true;
	}

	public void setDefaultDrawableImage(Bitmap defaultImage) {
		this.defaultImage = defaultImage;
	}

	/**
	 * Copies a file kept in the media history into original_image under the id of imageUrl, so the
	 * map and the database treat that URL's original image as already held.
	 */
	public void doImageRetroalimentation(String imageUrl, MediaHistorical historical) {
		String multimediaId = extractMultimediaIdFromUrl(imageUrl);
		File originalImageFile = new File(historical.getFileNameWithPath());
		// createFile returns null when storage or the directory is unavailable; the check below
		// then skips registration.
		File preRenderedImageFile = createFile(multimediaId, true, null);
		utils.copyFile(originalImageFile, preRenderedImageFile);
		// copyFile reports no failure, so the link is registered as an original image only when
		// the copy holds the whole file; otherwise it would count as cached and never be downloaded.
		if (preRenderedImageFile != null && originalImageFile.exists() && preRenderedImageFile.length() == originalImageFile.length()) {
			saveMultimediaLinks(imageUrl, true, null);
		}
	}

	/**
	 * Short form with no listener, no Picasso callback, and the default image shown.
	 */
	public void setImageByUrlOrDefaultImage(String defaultImageUrl, String imageUrl, ImageView targetImageView, boolean mustDownloadOriginalImage, int screenDensity, int width, int height) {
		setImageByUrlOrDefaultImage(defaultImageUrl, imageUrl, targetImageView, mustDownloadOriginalImage, null, screenDensity, width, height, null);
	}

	public void setImageByUrlOrDefaultImage(final String defaultImageUrl, String imageUrl, final ImageView targetImageView,
			final boolean mustDownloadOriginalImage, ImageLoaderListener imageLoaderListener, int screenDensity, int width, int height, Callback callbackPicasso) {
		setImageByUrlOrDefaultImage(defaultImageUrl, imageUrl, targetImageView,
				mustDownloadOriginalImage, imageLoaderListener, screenDensity, width, height, callbackPicasso, true);
	}

	public void setImageByUrlOrDefaultImage(final String defaultImageUrl, String imageUrl, final ImageView targetImageView,
			boolean mustDownloadOriginalImage, ImageLoaderListener imageLoaderListener, int screenDensity, int width, int height, Callback callbackPicasso, boolean addDefaultImage) {
		// The steps run in order. The URL is normalised, replaced by the default URL when empty,
		// and given the density variant for the network. The id is taken from the URL without
		// density, so one file serves every density.
		imageUrl = configureImageUrlIfNecessary(imageUrl);
		final String originalImageUrl = TextUtils.isEmpty(imageUrl) ? defaultImageUrl : imageUrl;
		// The feature toggle can force original images whatever the caller's flag says.
		final boolean downloadOriginalImage = featureToggle.isEnableDownloadOriginalEntityImages() || mustDownloadOriginalImage;
		final String imageUrlOnline = formatUrlWithScreenDensity(originalImageUrl, downloadOriginalImage, screenDensity);
		final String multimediaId = extractMultimediaIdFromUrl(originalImageUrl);
		// The Picasso path bypasses the local files, the map and the default image entirely.
		if(featureToggle.isEnableSoftTransitionOnImages()) {
			setImageByUrlOrDefaultImageWithPicasso(imageUrlOnline, targetImageView, callbackPicasso);
			return;
		}
		Bitmap defaultImage = addDefaultImage ? getDefaultImageBitmap() : null;
		ImageLoader imageLoader =
			new ImageLoader(
				getContext(),
				multimediaId,
				originalImageUrl,
				imageUrlOnline,
				downloadOriginalImage,
				defaultImage,
				targetImageView,
				width,
				height,
				this);
		imageLoader.setListener(imageLoaderListener);
		enableMemoryCacheOnlyForNoOriginalImageAndImageWithWidthAndHeight(imageLoader, downloadOriginalImage, width, height);
		imageLoader.setDelegate(new DefaultImageLoaderDelegate() {

			@Override
			public Bitmap downloadImage(Context context, String url, String mediaType, ImageDownloadMode downloadMode, ImageView targetImageView) {
				Bitmap bitmap = super.downloadImage(context, url, mediaType, downloadMode, targetImageView);
				if (bitmap != null) {
					// Records the link only after a successful download, under the same URL and
					// flag the id came from.
					MultimediaLinksService.this.saveMultimediaLinks(originalImageUrl, downloadOriginalImage, null);
				}
				return bitmap;
			}

			@Override
			public File createFileToSaveOrLoad(Context context, String requestedMultimediaId, String requestedMediaType) {
				// Ignores the requested id and type and uses the id and flag fixed above, so the
				// file name matches the recorded link. The null type gives a .jpg name.
				return MultimediaLinksService.this.createFile(multimediaId, downloadOriginalImage, null);
			}

		});
		imageLoader.loadImageIntoImageViewAsync();
	}

	/**
	 * Deletes the fixed background and logo files in original_image, then each file recorded in
	 * the database. The link rows stay; only the in-memory map is cleared.
	 */
	public void deleteAllMultimediaFiles() {
		DataResult<MultimediaLinks> dataResult = getDAO().retrieveAll();
		List<MultimediaLinks> multimediaLinks = dataResult.getQueryResult();
		File file1 = getFile("BACKGROUND_IMAGE");
		file1.delete();
		file1 = getFile("LOGO_1");
		file1.delete();
		file1 = getFile("LOGO_2");
		file1.delete();
		for (MultimediaLinks link : multimediaLinks) {
			File file = getFile(link.getId(), link.isOriginalImageSize(), link.getMediaType());
			file.delete();
		}
		rootDirectory.delete();
		multimediaUrls.clear();
	}

	private void showToastMessage(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {}
		});
	}

	/**
	 * Move os logotipos salvos com extensão .umov para o diretório de logos com extensão .jpg.
	 */
	public void renameLogoFilesToJPGExtension() {
		// Example: original_image/LOGO_1.umov is moved to logos/LOGO_1.jpg, where getLogo looks; a
		// missing source file is skipped.
		createDirectory(logosDirectory);
		File logo1File = getFile("LOGO_1", "umov");
		if (logo1File.exists()) {
			File renamed = new File(logosDirectory.getAbsolutePath(), "LOGO_1.jpg");
			logo1File.renameTo(renamed);
		}
		File logo2File = getFile("LOGO_2", "umov");
		if (logo2File.exists()) {
			File renamed = new File(logosDirectory.getAbsolutePath(), "LOGO_2.jpg");
			logo2File.renameTo(renamed);
		}
	}

	/**
	 * Writes the bytes as logos/<identifier>.jpg whatever their format. Failures are only logged,
	 * and nothing is recorded in the database or the map.
	 */
	public void saveLogo(byte[] logoImageByteArray, String logoIdentifier) {
		if(externalStorageIsOk()) {
			if(createDirectory(logosDirectory)) {
				InputStream in = null;
				FileOutputStream out = null;
				try
				{
					StringBuilder targetFileName = new StringBuilder().append(logosDirectory.getAbsolutePath()).append(File.separator).append(logoIdentifier).append(".jpg");
					in = new ByteArrayInputStream(logoImageByteArray);
					out = new FileOutputStream(targetFileName.toString());
					int bufferSize	= BUFFER_SIZE_TO_READ_FILE_BY_BYTES;
					byte[] bytesIn	= new byte[bufferSize];
					int read		= 0;
					while ((read = in.read(bytesIn)) != -1) {
						out.write(bytesIn, 0, read);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				showToastMessage(LanguageService.getValue(getContext(), "message.createUmovDirectoryError"));
			}
		}
	}

	private byte[] loadWhiteLabelLogoFromResource(String logoIdentifier) {
		SettingsPropertiesService service = new SettingsPropertiesService(getContext());
		SettingsProperties settings		= service.getSettingsProperties();
		// Any identifier other than LOGO_1, ignoring case, selects the second logo.
		String logotypeFileName			= logoIdentifier.equalsIgnoreCase("LOGO_1") ? settings.getLogo1() : settings.getLogo2();
		ByteArrayOutputStream os	= new ByteArrayOutputStream();
		InputStream svgFile			= null;
		try {
			// A missing resource leaves the array empty rather than null.
			svgFile = getClass().getResourceAsStream("/logo/" + logotypeFileName + ".png");
			if(svgFile != null) {
				int value;
				while ((value = svgFile.read()) != -1) // read each byte individually.
					os.write(value); // no buffer is used here
			}
			byte[] svgBytes = os.toByteArray();
			return svgBytes;
		} catch (Exception e) {
			return null;
		} finally {
			if (svgFile != null) {
				try {
					svgFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public DataResult<MultimediaLinks> createOrUpdate(MultimediaLinks entity) {
		// Keeps the static map in step with the database; a failed write leaves the map as it was.
		DataResult<MultimediaLinks> result = super.createOrUpdate(entity);
		if (result.isOk()) {
			multimediaUrls.put(createMultimediaKey(entity.getId(), entity.isOriginalImageSize()), entity.getUrl());
		}
		return result;
	}

	/**
	 * Called on the UI thread, by the notifier Runnables and by the cache-hit path of
	 * downloadOthersMediaTypes. Failed saves and missing connections both arrive as
	 * onDownloadError.
	 */
	public interface MediaDownloadCallback {
		void onDowloadProgress();
		void onDownloadSuccess(File mediaFile);
		void onDownloadError();
	}

	/**
	 * Resultado da extração do identificador de uma mídia.
	 */
	public class MultimediaIdResult {

		private final boolean valid;
		private final String multimediaId;

		public MultimediaIdResult(boolean valid, String multimediaId) {
			this.valid = valid;
			this.multimediaId = multimediaId;
		}

		public String getMultimediaId() {
			// Never returns null: an invalid result gives an empty string, which callers still use
			// to build keys and paths.
			return TextUtils.isEmpty(multimediaId) ? "" : multimediaId;
		}

		public boolean isValidMultimediaId() {
			return valid;
		}
	}
}
