package json;

/**
 * Text that is not the JSON asked for.
 */
public class JsonException extends Exception {

	public JsonException(String message) {
		super(message);
	}
}
