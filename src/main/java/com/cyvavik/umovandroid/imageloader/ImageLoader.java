/*
 * Loads one image into an ImageView, trying the memory cache, then the disk cache, then the
 * network, on a shared fixed-size thread pool. loadImageIntoImageViewAsync checks the memory cache
 * on the calling thread, shows a placeholder on a miss and queues loadImageIntoImageView. The
 * worker holds a per-identifier lock, so loads of the same URL run one at a time and later ones
 * can find the first result in the caches. Listener callbacks and view updates run on the main
 * thread. The pool, lock map, memory cache and download mode are static and shared by every
 * loader.
 */
package com.cyvavik.umovandroid.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static ExecutorService threadPool;

	private static HashMap<String, Object> identifierLocks = new HashMap<String, Object>();

	/**
	 * Holds 30 bitmaps by default; setMemoryCacheSize replaces the whole cache, dropping every
	 * cached entry.
	 */
	private static BitmapMemoryCache memoryCache = new BitmapMemoryCache(30);

	/**
	 * Read only when the pool is created, so a new size takes effect on the first getThreadPool
	 * call after setThreadPoolSize discards the old pool.
	 */
	private static int threadPoolSize = 6;

	private static ImageDownloadMode downloadMode = ImageDownloadMode.SAVE_WHILE_DOWNLOADING;

	private final Context context;

	private final String linkId;

	private final String linkType;

	private final String imageUrl;

	private final boolean isVideo;
	
	private final Bitmap placeholder;

	private final ImageView imageView;

	private final int width;

	private final int height;

	private final MultimediaLinksService linksService;

	private boolean memoryCacheEnabled = true;

	private boolean loggingEnabled;

	private boolean cancelled;

	private ImageLoaderListener listener;

	private ImageLoaderDelegate delegate = new DefaultImageLoaderDelegate();

	public ImageLoader(Context context, String linkId, String linkType, String imageUrl, boolean isVideo, Bitmap placeholder, ImageView imageView, int width, int height, MultimediaLinksService linksService) {
		this.context = context;
		this.linkId = linkId;
		this.linkType = linkType;
		this.imageUrl = imageUrl;
		this.isVideo = isVideo;
		this.placeholder = placeholder;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.linksService = linksService;
	}

	private void addToMemoryCache(Bitmap bitmap) {
		if (memoryCacheEnabled) {
			memoryCache.addObject(bitmap, getImageIdentifier(), width, height);
		}
	}
	
	/**
	 * When the same view is reused for another load, the loader tagged on it earlier is cancelled
	 * so its late result cannot overwrite this image; this loader then takes the tag.
	 */
	private void checkReuseableView() {
		if (imageView != null) {
			Object tag = imageView.getTag();
			if (tag != null && tag instanceof ImageLoader) {
				((ImageLoader)tag).cancel();
			}
			imageView.setTag(this);
		}
	}
	
	public void cancel() {
		// Cancelling stops only a load that has not yet started and the final view update; a load
		// already running still fills the caches and still fires listener events.
		cancelled = true;
	}

	private void fireOnLoadErrorEvent() {
		if (getListener() != null) {
			runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					getListener().onLoadError();
				}
				
			});
		}
	}

	private void fireOnLoadStartedEvent() {
		if (getListener() != null) {
			runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					getListener().onLoadStarted();
				}
				
			});
		}
	}

	private void fireOnLoadSuccessEvent() {
		if (getListener() != null) {
			runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					getListener().onLoadSuccess();
				}
				
			});
		}
	}

	public ImageLoaderListener getListener() {
		return listener;
	}

	private String getImageIdentifier() {
		return delegate.generateImageIdentifier(context, imageUrl);
	}

	/**
	 * Synchronized so that threads racing on first use share a single pool.
	 */
	private static synchronized ExecutorService getThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(threadPoolSize);
		}
		return threadPool;
	}

	private Bitmap loadFromDisk() {
		Bitmap bitmap = null;
		String identifier = getImageIdentifier();
		// The disk cache is searched only when there is a target view.
		if (imageView != null) {
			bitmap = delegate.loadImageFromDisk(context, imageUrl, identifier, imageView, null);
		}
		if (bitmap != null) {
			log("image " + identifier + " retrieved from disk cache.");
			addToMemoryCache(bitmap);
		}
		return bitmap;
	}

	private Bitmap loadFromMemoryCache() {
		Bitmap bitmap = null;
		if (memoryCacheEnabled) {
			String imgIdentifier = getImageIdentifier();
			// The key uses this loader's width and height, so the same URL requested at different
			// sizes is cached separately.
			bitmap = memoryCache.getObject(imgIdentifier, width, height);
			if (bitmap != null) {
				log("image " + imgIdentifier + " retrieved from memory cache.");
			}
		}
		return bitmap;
	}

	private Bitmap loadFromNetwork() {

		String imgIdentifier = getImageIdentifier();
		Bitmap bitmap = delegate.downloadImage(context, imageUrl, imgIdentifier, downloadMode, imageView);
		if (bitmap != null) {
			log("image " + imgIdentifier + " retrieved by download.");
			addToMemoryCache(bitmap);
		}

		return bitmap;
	}

	/**
	 * Returns the shared lock object for this image's identifier and creates it on first request;
	 * if building the identifier throws, a new private object is returned, which serializes
	 * nothing.
	 */
	private Object lockIdentifier() {
		synchronized (getClass()) {
			Object result = null;
			try {
				String imgIdentifier = getImageIdentifier();
				if (!identifierLocks.containsKey(imgIdentifier)) {
					identifierLocks.put(imgIdentifier, new Object());
				}
				result = identifierLocks.get(imgIdentifier);
			} catch (Exception e) {
				result = new Object();
			}
			return result;
		}
	}

	private void log(String message) {
		if (loggingEnabled) {
			Log.i("ImageLoader", "ImageLoader: " + message);
		}
	}

	private boolean mustDownloadMedia() {
		return linksService.mustDownloadMedia(linkId, isVideo, linkType);
	}

	private void runOnUIThread(Runnable runnable) {
		// Runs at once when already on the main thread, so events fired from
		// loadImageIntoImageViewAsync there happen synchronously and in order; otherwise the work
		// is posted to the main looper.
		if (context.getMainLooper().getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			new Handler(context.getMainLooper()).post(runnable);
		}
	}

	public static void setImageDownloadMode(ImageDownloadMode downloadMode) {
		ImageLoader.downloadMode = downloadMode;
	}

	private void setImageOnView(Bitmap bitmap) {
		if (!cancelled && imageView != null) {
			delegate.setImageOnView(context, bitmap, imageView);
		}
	}

	private void setImageOnViewOnUIThread(final Bitmap bitmap) {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				setImageOnView(bitmap);
			}
			
		});
	}

	public static void setMemoryCacheSize(int size) {
		memoryCache = new BitmapMemoryCache(size);
	}

	public static synchronized void setThreadPoolSize(int size) {
		threadPoolSize = size;
		if (threadPool != null) {
			// shutdown lets loads already queued finish on the old pool, while new loads go to a
			// pool built with the new size.
			threadPool.shutdown();
			threadPool = null;
		}
	}

	private void startLoadThread() {

		try {
			getThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					synchronized (lockIdentifier()) {
						try {
							loadImageIntoImageView();
						} catch (Exception e) {
							fireOnLoadErrorEvent();
						} finally {
							// Removing the map entry keeps the map from growing with every URL;
							// threads already waiting on the old lock object still go ahead.
							unlockIdentifier();
						}
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unlockIdentifier() {
		synchronized (getClass()) {
			try {
				String identifier = getImageIdentifier();
				if (identifier != null && identifierLocks.containsKey(identifier)) {
					identifierLocks.remove(identifier);
				}
			} catch (Exception e) {
			}
		}
	}

	private boolean validateData() {
		return context != null;
	}

	private boolean validateLoadData() {
		return imageUrl != null && imageUrl.length() > 0;
	}

	public void loadImageIntoImageView() {

		if (cancelled) {
			return;
		}

		fireOnLoadStartedEvent();

		Bitmap bitmap = null;

		// When the links service requires a download, the network is tried first and the caches
		// are skipped; if that fails the normal cache-then-network order follows, so the network
		// can be tried twice.
		if (mustDownloadMedia()) {
			bitmap = loadFromNetwork();
		} 

		if (bitmap == null) {
			bitmap = loadFromMemoryCache();
		}

		if (bitmap == null) {
			bitmap = loadFromDisk();
		}

		if (bitmap == null) {
			bitmap = loadFromNetwork();
		}

		if (bitmap == null) {
			log("image " + getImageIdentifier() + " can't be retrieved.");
			fireOnLoadErrorEvent();
		} else {
			setImageOnViewOnUIThread(bitmap);
			fireOnLoadSuccessEvent();
		}
	}
	
	public void loadImageIntoImageViewAsync() {
		if (validateData()) {
			// Runs before the cache lookup so that any earlier load on this view is cancelled,
			// even when the cache already has the image.
			checkReuseableView();
			Bitmap bitmap = loadFromMemoryCache();
			if (bitmap != null) {
				fireOnLoadStartedEvent();
				setImageOnViewOnUIThread(bitmap);
				fireOnLoadSuccessEvent();
			} else {
				if (placeholder != null && imageView != null) {
					// The placeholder is set directly instead of being posted, so it shows at once
					// when this is called on the main thread.
					imageView.setImageBitmap(placeholder);
				}
				if (validateLoadData()) {
					startLoadThread();
				} else {
					// A null or empty URL reports an error without queuing any work.
					fireOnLoadErrorEvent();
				}
			}
		}
	}

	public void setDelegate(ImageLoaderDelegate delegate) {
		this.delegate = delegate;
	}

	public void setListener(ImageLoaderListener listener) {
		this.listener = listener;
	}
	
	public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
		this.memoryCacheEnabled = memoryCacheEnabled;
	}
}
