/*
 * Downloads images over HTTP, can save them into a cache folder under the app's external files
 * directory, and decodes files from that folder downsampled to the target view's layout size.
 * downloadImage either decodes the response stream directly or, in SAVE_WHILE_DOWNLOADING mode,
 * writes it to the file named by the identifier and then calls loadImageFromDisk on that file.
 * Identifiers are the decimal hashCode of the URL, and the cache path is the external files root,
 * then a fixed folder, then the identifier. Failures give a null bitmap instead of an exception.
 */
package com.cyvavik.umovandroid.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DefaultImageLoaderDelegate implements ImageLoaderDelegate {

	/**
	 * Example: image 2000x1500, requested 300x200, halves 1000x750; 1000>300 and 750>200 gives 2,
	 * 500>300 and 375>200 gives 4, 250>300 fails, so the result is 4 and the bitmap decodes at
	 * 500x375. Any non-positive size leaves 1, meaning full size.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    if (height > 0 && width > 0 && reqWidth > 0 && reqHeight > 0) {
		    if (height > reqHeight || width > reqWidth) {
		
		        final int halfHeight = height / 2;
		        final int halfWidth = width / 2;
		
		        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
		        // height and width larger than the requested height and width.
		        while ((halfHeight / inSampleSize) > reqHeight
		                && (halfWidth / inSampleSize) > reqWidth) {
		            inSampleSize *= 2;
		        }
		    }
	    }
	
	    return inSampleSize;
	}
	
	private BitmapFactory.Options getBitmapFactoryOptions(File file, ImageView imageView) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; the flag is cleared
        // afterwards so the returned options decode the real bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        ViewGroup.LayoutParams params = imageView == null ? null : imageView.getLayoutParams();
        // Layout params hold pixel sizes only when fixed; MATCH_PARENT and WRAP_CONTENT are
        // negative, as is a missing view (0), so these fall back to no downsampling.
        options.inSampleSize = calculateInSampleSize(options, params == null ? 0 : params.width, params == null ? 0 : params.height);
        options.inJustDecodeBounds = false;
        
        return options;
	}
	
	/**
	 * Returns true only after the whole stream is copied, closes both streams in every case, and
	 * deletes the partly written file on failure so a truncated file is never read back as a
	 * cached image.
	 */
	private boolean saveFile(File destinationFile, InputStream inputStream) {
		
		boolean fileByteCreated = false;
		FileOutputStream fos = null;
		try {
			
			fos = new FileOutputStream(destinationFile);
			final int bufferSize = 1024 * 10;
			byte[] buffer = new byte[bufferSize];
			int bytesRead = 0;
			
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, bytesRead);
			}
			
			fileByteCreated = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			if (!fileByteCreated) {
				destinationFile.delete();
			}
		}
		
		return fileByteCreated;
	}
	
	public File createFileToSaveOrLoad(Context context, String imageUrl, String identifier) {
		synchronized (getClass()) {
			
			String parentDirPath = context.getExternalFilesDir(null).getAbsolutePath();
						
			String dirPath = "com.cyvavik.umovandroid.imageloader.cache";
			
			File dirFile = new File(parentDirPath, dirPath);
			// mkdirs creates the cache folder on first use and leaves an existing folder as it is,
			// so calling it on every request is fine.
			dirFile.mkdirs();
			
			// The file is named by the identifier alone; imageUrl is not used to build the path.
			String fileName = identifier;
			File imageFile = new File(dirFile, fileName);
			
			return imageFile;
		}
	}
	
	@Override
	public Bitmap downloadImage(Context context, String imageUrl, String identifier, ImageDownloadMode downloadMode, ImageView imageView) {
		
		Bitmap bitmap = null;
		
		HttpURLConnection connection = null;
		try {
			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url.openConnection();
			
			connection.setDoInput(true);
			connection.connect();

			int responseCode = connection.getResponseCode();
			// Any 2xx code, such as 200 or 206, counts as success; any other status leaves the
			// bitmap null.
			if (responseCode / 100 == 2) {
				if (downloadMode == ImageDownloadMode.SAVE_WHILE_DOWNLOADING) {
					File fileToSave = createFileToSaveOrLoad(context, imageUrl, identifier);
					if (saveFile(fileToSave, connection.getInputStream())) {
						// Reloading from the saved file downsamples the image for imageView, while
						// the DOWNLOAD_ONLY branch decodes at full size.
						bitmap = loadImageFromDisk(context, imageUrl, identifier, imageView, fileToSave);
					}
				} else  {
					InputStream streamToDecode = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(streamToDecode);
				}
			}
		} catch (MalformedURLException e) {
			// invalid URL: no image
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				// Both branches read the stream completely inside the try, so disconnecting here
				// happens only after decoding has finished.
				connection.disconnect();
			}
		}
			
		return bitmap;
	}

	@Override
	public String generateImageIdentifier(Context context, String imageUrl) {
		// A null URL gives the empty identifier, which loadImageFromDisk rejects, so such images
		// are never read from disk.
		return imageUrl == null ? "" : String.valueOf(imageUrl.hashCode());
	}
	
	@Override
	public Bitmap loadImageFromDisk(Context context, String imageUrl, String identifier, ImageView imageView, File file) {
		
		Bitmap bitmap = null;
		
		FileInputStream fileInputStream = null;
		
		// A null or empty identifier returns null without touching the disk.
		if (identifier != null && identifier.length() > 0) {
			try {
				if (file == null) {
					file = createFileToSaveOrLoad(context, imageUrl, identifier);
				}
				// A missing file is treated as a cache miss and returns null, not as an error.
				if (file.exists()) {
					fileInputStream = new FileInputStream(file);
					// The bounds pass decodes from the path on its own, so the stream opened above
					// is still at its start for the full decode.
					BitmapFactory.Options options = getBitmapFactoryOptions(file, imageView);
					bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		return bitmap;
	}
	
	@Override
	public void setImageOnView(Context context, Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
	}
}
