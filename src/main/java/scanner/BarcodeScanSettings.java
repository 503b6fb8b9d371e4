/*
 * Adds a named constant for the library's one-dimensional formats and a setter that takes a single
 * format.
 */
package scanner;

import com.journeyapps.barcodescanner.ScanOptions;

import java.util.Collection;

/**
 * Opções do leitor de códigos embutido, entregues ao ActivityResultLauncher de ScanOptions.
 */
public class BarcodeScanSettings extends ScanOptions {

	/**
	 * The same collection object as ONE_D_CODE_TYPES, not a copy.
	 */
	public static final Collection<String> LINEAR_BARCODE_FORMATS = ONE_D_CODE_TYPES;

	/**
	 * Passes the one format to the varargs setDesiredBarcodeFormats.
	 */
	public void setDesiredBarcodeFormat(String desiredBarcodeFormat) {
		setDesiredBarcodeFormats(desiredBarcodeFormat);
	}
}
