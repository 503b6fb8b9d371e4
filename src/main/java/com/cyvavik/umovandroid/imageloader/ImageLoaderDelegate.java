package com.cyvavik.umovandroid.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * Onde o ImageLoader identifica, lê do disco, baixa e mostra as imagens.
 */
public interface ImageLoaderDelegate {

	String generateImageIdentifier(Context context, String imageUrl);

	Bitmap loadImageFromDisk(Context context, String imageUrl, String identifier, ImageView imageView, File file);

	Bitmap downloadImage(Context context, String imageUrl, String identifier, ImageDownloadMode downloadMode, ImageView imageView);

	void setImageOnView(Context context, Bitmap bitmap, ImageView imageView);
}
