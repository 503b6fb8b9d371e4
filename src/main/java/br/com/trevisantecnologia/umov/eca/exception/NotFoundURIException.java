package br.com.trevisantecnologia.umov.eca.exception;

/**
 * A connector call that could not reach its URL.
 */
public class NotFoundURIException extends Exception {
}
