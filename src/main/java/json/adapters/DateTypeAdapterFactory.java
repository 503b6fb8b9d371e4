/*
 * A ValueAdapter for java.util.Date exposing FACTORY, an AdapterFactory declaring no members of
 * its own.
 */
package json.adapters;

import java.util.Date;

import json.core.AdapterFactory;
import json.core.ValueAdapter;

public final class DateTypeAdapterFactory extends ValueAdapter<Date> {

  public static final AdapterFactory FACTORY = new AdapterFactory() {};

}
