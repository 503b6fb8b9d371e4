/*
 * A ValueAdapter for java.sql.Date exposing FACTORY, an AdapterFactory with no members of its own.
 */
package json.adapters;

import java.sql.Date;

import json.core.AdapterFactory;
import json.core.ValueAdapter;

public final class SqlDateTypeAdapterFactory extends ValueAdapter<Date> {

  public static final AdapterFactory FACTORY = new AdapterFactory() {};

}
