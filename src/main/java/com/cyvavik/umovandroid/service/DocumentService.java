/*
 * Copies a document the user picks through a content URI into an app-private documents directory
 * under a timestamped .pdf name. The size limit is enforced both before and during the copy. After
 * a successful copy, the file path is stored as the answer of the document component. Every
 * instance makes sure the directory exists when it is constructed, and all paths are built from
 * that directory.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DocumentService {
	private final Context context;
	private final UMovUtils utils;	
	
	private File documentDirectory;
	
	public DocumentService(Context context) {
		super();
		this.context = context;
		this.utils = new UMovUtils(context);
		this.createDocumentDirectory();
	}	

	/**
	 * The directory is created, as a single level under the app's files directory, only when it is
	 * absent.
	 */
	private void createDocumentDirectory(){
        this.documentDirectory = new File(context.getFilesDir().getAbsolutePath() + File.separator + "documents");

        if(!this.documentDirectory.exists()){
        	this.documentDirectory.mkdir();
        }		
	}
		
	public void deleteAllDocumentFiles(){
		this.utils.deleteDirectory(this.documentDirectory);
	}
		
	/**
	 * Every name ends in .pdf, whatever the source type. For example, section field 42 gives
	 * "<documents dir>/42_<current millis>.pdf", so two picks for the same field get different
	 * files.
	 */
	public String getSectionFieldDocumentFileNameWithPath(long sectionFieldId){
		return this.documentDirectory.getAbsolutePath() 
				+ File.separator 
				+ String.valueOf(sectionFieldId)
				+ "_" 
				+ String.valueOf(System.currentTimeMillis())
				+ ".pdf";
	}		
	
	
	/**
	 * The result starts as ok with an empty message, and each failure path sets ok to false
	 * together with a message. The file is written only through the size-checked loop.
	 */
	public GeneralStatusMessageAndData onPickUpDocument(ContentResolver contentResolver, Uri selectedImageUri, TTDocument ttDocument){
		InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

		String fileNameToBeWritten = this.getSectionFieldDocumentFileNameWithPath(ttDocument.getSectionField().getId());
		GeneralStatusMessageAndData result = new GeneralStatusMessageAndData(true, "");
		
		try
		{
			inputStream = contentResolver.openInputStream(selectedImageUri);

			//verifica se o tamanho do documento excede o limite permitido
			if(this.utils.documentExceedsSize(inputStream.available())){
				result.setOk(false);
				result.setMessage(this.context.getString(R.string.mediaExceedsSize));
				return result;
			}

			fileOutputStream = new FileOutputStream(fileNameToBeWritten);

			byte[] buffer = new byte[1024];
			int count = 0;
			int totalBytes = 0;
			// Copies in 1024-byte chunks until read returns -1 or 0, stopping when the size limit is passed.
			while((count = inputStream.read(buffer)) > 0){
				totalBytes += count;
				// Once the running total passes the limit, the partial file is closed and deleted,
				// so no oversized copy stays on disk.
				if(this.utils.documentExceedsSize(totalBytes)){
					fileOutputStream.close();
					new File(fileNameToBeWritten).delete();
					result.setOk(false);
					result.setMessage(this.context.getString(R.string.mediaExceedsSize));
					return result;
				}
				fileOutputStream.write(buffer, 0, count);
			}

			// The answer is set only after the whole stream has been copied, and then the page
			// manager is told that the user changed a value.
			ttDocument.setAnswer(fileNameToBeWritten);

            FieldsPagesManager.getInstance().onValueChangedByUser();
        }
		catch(Exception e){
			result.setOk(false);
			result.setMessage(e.toString());
		}
        finally {
            // Each stream is closed on its own, so a failure closing one does not skip the other.
            // Close errors are printed and never reach the result.
            if(inputStream != null){
                try{
                	inputStream.close();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            if(fileOutputStream != null){
                try{
                	fileOutputStream.close();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
		
		return result;
	}	
}
