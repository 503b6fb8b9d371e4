/*
 * Selects whether downloaded images are only decoded or are also saved to disk.
 */
package com.cyvavik.umovandroid.imageloader;

public enum ImageDownloadMode {
	
	DOWNLOAD_ONLY(0),
	SAVE_WHILE_DOWNLOADING(1);
	
	private int identifier;
	
	ImageDownloadMode(int identifier) {
		this.identifier = identifier;
	}
	
	public static ImageDownloadMode getByIdentifier(int identifier) {
		for (ImageDownloadMode type : values()) {
			if (type.identifier == identifier) {
				return type;
			}
		}
		// Unknown identifiers fall back to saving.
		return SAVE_WHILE_DOWNLOADING;
	}

}
