// Stands in for the bundled JSON mapper's field exclusion rules (Gson's Excluder, renamed).
package json.support;

public class ExclusionRules {
}
