/*
 * Turns a FieldHistorical record into an ActivityHistoryItem. It copies the id and builds the
 * item, section and section-field parts through their binders. It then fills the value and display
 * value by field type. An empty type "L" value is joined from its list entries. A type "I" value
 * is a media record id: that media is exported as a PNG and the file path is stored. Any other
 * value is copied as is, and the display value prefers the external value when one is present.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import br.com.trevisantecnologia.umov.eca.connector.context.input.ActivityHistoryItem;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ActivityHistoryItemBinder extends GenericEcaBinder
{
	public static ActivityHistoryItem createBinder(Context ctx, FieldHistorical fieldHistorical)
	{
		ActivityHistoryItem formItem = new ActivityHistoryItem();
		formItem.setId(fieldHistorical.getId());
		formItem.setItem(ItemBinder.createBinder(fieldHistorical.getItemId(), fieldHistorical.getItemAlternativeId(), fieldHistorical.getItemDescription()));
		formItem.setSection(SectionBinder.createBinder(fieldHistorical.getSectionId(), fieldHistorical.getSectionDescription(), fieldHistorical.getSectionAlternativeId()));
		formItem.setSectionField(SectionFieldBinder.createBinder(fieldHistorical.getFieldId(), fieldHistorical.getFieldDescription(), fieldHistorical.getFieldType(), fieldHistorical.getFieldAlternativeId(), fieldHistorical.isFieldVisible(), fieldHistorical.isFieldShowAtCheckData()));

		// Only an empty value takes the list path; a type "L" field that has a value goes to the
		// other-types branch instead.
		if( TextUtils.isEmpty(fieldHistorical.getValue()) && fieldHistorical.getFieldType().equals("L") )
		{
			setValueAndValueForExibitionWhenFieldTypeMultipleList(fieldHistorical, formItem);
		}
		else if( "I".equals(fieldHistorical.getFieldType()) )
		{
			// Here the value and display value are not copied: the value becomes the exported PNG
			// path, or "" on any failure, and the display value is left unset.
			setValueAndValueForExibitionWhenFieldTypeImage(ctx, fieldHistorical, formItem);
		}
		else
		{
			setValueAndValueForExibitionWhenOtherFieldsTypes(fieldHistorical, formItem);
		}

		return formItem;
	}	
	
	/**
	 * Name of the subfolder that exported images go into.
	 */
	public static String UMOV_PRINTER_PATH = "uMovPrinter";

	public static String mountRootPath()
	{
		// The root is that subfolder inside the app's external files directory.
		String path = UMovApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + UMOV_PRINTER_PATH;
		return path;
	}
	
	public static String mountFilePath(String filename)
	{
		// For example, filename "42" gives <root>/uMovPrinter/42.png.
		return ActivityHistoryItemBinder.mountRootPath() + File.separator + filename + ".png";
	}
	
	/**
	 * Returns the PNG path when the export succeeds, or "" when any step fails. An earlier file
	 * with the same name is overwritten.
	 */
	private static String savePhotoInExternalStorage(Context ctx, String fieldHistoryIdOfTypeMedia)
	{
		FileOutputStream stream = null;
		
		try
		{
			File dir = new File(mountRootPath());
			
			if( !dir.exists() )
			{
				// mkdir creates only the last folder level and its result is not checked; if it
				// fails, opening the stream below throws and the catch returns "".
				dir.mkdir();
			}
			
			File file = new File(mountFilePath(fieldHistoryIdOfTypeMedia));
			
			MediaHistoricalService service = new MediaHistoricalService(ctx);
			
			// The field value must be a numeric media id; a non-numeric value makes Long.valueOf
			// throw, which leads to "".
			MediaHistorical medHistorical = service.retrieveById(Long.valueOf(fieldHistoryIdOfTypeMedia));

			UMovUtils utils = new UMovUtils(UMovApplication.getInstance().getApplicationContext());
			
			ReadBytesResult resultAsArray = utils.getBytesFromFile(medHistorical.getFileNameWithPath());
			
			// A failed read returns before any file is opened, so nothing is written.
			if(!resultAsArray.isSuccess())
			{
				return "";
			}
			
			// decodeByteArray returns null for data it cannot decode, so compress then throws and
			// the catch returns "".
			Bitmap bitmap = BitmapFactory.decodeByteArray(resultAsArray.getData(), 0, resultAsArray.getData().length);
			
			stream = new FileOutputStream(file);
			
			// PNG is lossless, so Android ignores the quality argument of 100 for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			
			stream.flush();
			
		}
		catch(Exception e)
		{
			return "";
		}
		finally
		{
			// Runs even after a catch has returned ""; close errors are swallowed so they cannot
			// replace that result.
			if( stream != null )
			{
				try
				{
					stream.close();
				}
				catch(Exception e)
				{
				}
			}
		}
		
		// Rebuilt from the same id, so this matches the file that was just written.
		return mountFilePath(fieldHistoryIdOfTypeMedia);
	}
	
	private static void setValueAndValueForExibitionWhenFieldTypeImage(Context ctx, FieldHistorical fieldHistorical, ActivityHistoryItem formItem)
	{
		String valueForExibition = savePhotoInExternalStorage(ctx, fieldHistorical.getValue());
		formItem.setValue(valueForExibition);
	}
	
	/**
	 * For example, value "3" with external value "Three" gives value "3" and display "Three"; with
	 * an empty external value, both are "3".
	 */
	private static void setValueAndValueForExibitionWhenOtherFieldsTypes(FieldHistorical fieldHistorical, ActivityHistoryItem formItem)
	{
		formItem.setValue(fieldHistorical.getValue());
		
		if(TextUtils.isEmpty(fieldHistorical.getExternalValue()))
		{
			formItem.setValueForExibition(fieldHistorical.getValue());
		}
		else
		{
			formItem.setValueForExibition(fieldHistorical.getExternalValue());
		}
	}	

	/**
	 * Builds a separator-joined list of alternative ids as the value and of descriptions as the
	 * display value. An empty list leaves both as "".
	 */
	private static void setValueAndValueForExibitionWhenFieldTypeMultipleList(FieldHistorical fieldHistorical, ActivityHistoryItem formItem)
	{
		StringBuilder valuesBuilder = new StringBuilder();
		StringBuilder valuesToShowBuilder = new StringBuilder();

		for( SimpleModel m : fieldHistorical.getListValue() )
		{
			valuesBuilder.append(m.getAlternativeId()).append(" , ");
			valuesToShowBuilder.append(m.getDescription()).append(" , ");
		}

		if( valuesBuilder.length() > 0 )
		{
			// Removes only the trailing comma. For entries A and B, "A , B , " becomes "A , B  ",
			// keeping two trailing spaces. Checking one builder covers both, since each entry
			// appends to both builders.
			valuesBuilder.deleteCharAt(valuesBuilder.toString().length() - 2);
			valuesToShowBuilder.deleteCharAt(valuesToShowBuilder.toString().length() - 2);
		}

		formItem.setValue(valuesBuilder.toString());
		formItem.setValueForExibition(valuesToShowBuilder.toString());
	}	
}
