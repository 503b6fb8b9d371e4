/*
 * A ValueAdapter for java.sql.Time exposing FACTORY, an AdapterFactory declaring no members of its
 * own.
 */
package json.adapters;

import java.sql.Time;

import json.core.AdapterFactory;
import json.core.ValueAdapter;

public final class SqlTimeTypeAdapterFactory extends ValueAdapter<Time> {

  public static final AdapterFactory FACTORY = new AdapterFactory() {};
}
