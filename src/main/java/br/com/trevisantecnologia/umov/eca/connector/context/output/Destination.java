/*
 * Holds a destination's four strings, fixed at construction; toResult gives entity and identifier
 * "" when absent and leaves section and item null.
 */
package br.com.trevisantecnologia.umov.eca.connector.context.output;

/**
 * Where a returned value goes: an entity ("SectionField"), the field's alternative identifier
 * and, optionally, the section's and item's.
 */
public class Destination {

	private final String entity;
	private final String identifier;
	private final String sectionIdentifier;
	private final String itemIdentifier;

	/**
	 * The arguments run entity, field identifier, section identifier, item identifier; since all
	 * are strings, swapping the last two still compiles.
	 */
	public Destination(String entity, String identifier, String sectionIdentifier, String itemIdentifier) {
		this.entity = entity;
		this.identifier = identifier;
		this.sectionIdentifier = sectionIdentifier;
		this.itemIdentifier = itemIdentifier;
	}

	public String getEntity() {
		return entity;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getItemIdentifier() {
		return itemIdentifier;
	}

	public String getSectionIdentifier() {
		return sectionIdentifier;
	}
}
