package br.com.trevisantecnologia.umov.eca.connector.context.output;

import java.util.ArrayList;

/**
 * The values of one data block, in the order of its destinations.
 */
public class Values extends ArrayList<Entry> {
}
