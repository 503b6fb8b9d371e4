// Stands in for the CNPJ validator library that the formula functions call (no registry serves it).
package validation;

/**
 * Checks a Brazilian CNPJ (14 digits, dots, slash and dash allowed) by its two check digits.
 */
public class CnpjValidator {

	public void validate(String cnpj) {
		String digits = cnpj == null ? "" : cnpj.replaceAll("[./\\-\\s]", "");
		if (!digits.matches("\\d{14}") || digits.chars().distinct().count() == 1)
			throw new IllegalArgumentException("CNPJ inválido: " + cnpj);
		for (int length = 12; length <= 13; length++) {
			int sum = 0;
			for (int i = 0; i < length; i++)
				sum += (digits.charAt(i) - '0') * ((length - 1 - i) % 8 + 2);
			int check = sum % 11 < 2 ? 0 : 11 - sum % 11;
			if (check != digits.charAt(length) - '0')
				throw new IllegalArgumentException("CNPJ inválido: " + cnpj);
		}
	}
}
