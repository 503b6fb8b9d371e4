package br.com.trevisantecnologia.umov.eca.connector.context.output;

import java.util.ArrayList;

/**
 * The destinations of one data block.
 */
public class Destinations extends ArrayList<Destination> {
}
