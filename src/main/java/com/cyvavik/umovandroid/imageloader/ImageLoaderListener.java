package com.cyvavik.umovandroid.imageloader;

/**
 * Avisos do carregamento de uma imagem pelo ImageLoader, entregues na thread principal.
 */
public interface ImageLoaderListener {

	void onLoadStarted();

	void onLoadSuccess();

	void onLoadError();
}
