// Stands in for the CPF validator library that the formula functions call (no registry serves it).
package validation;

/**
 * Checks a Brazilian CPF (11 digits, dots and dash allowed) by its two check digits.
 */
public class CpfValidator {

	public void validate(String cpf) {
		String digits = cpf == null ? "" : cpf.replaceAll("[.\\-\\s]", "");
		if (!digits.matches("\\d{11}") || digits.chars().distinct().count() == 1)
			throw new IllegalArgumentException("CPF inválido: " + cpf);
		for (int length = 9; length <= 10; length++) {
			int sum = 0;
			for (int i = 0; i < length; i++)
				sum += (digits.charAt(i) - '0') * (length + 1 - i);
			int check = (sum * 10) % 11 % 10;
			if (check != digits.charAt(length) - '0')
				throw new IllegalArgumentException("CPF inválido: " + cpf);
		}
	}
}
