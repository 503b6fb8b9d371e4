package br.com.trevisantecnologia.umov.eca.exception;

/**
 * A connector call that names no URL.
 */
public class InvalidURIException extends Exception {
}
