package br.com.trevisantecnologia.umov.eca.exception;

/**
 * A connector call that got no answer in time.
 */
public class TimeoutException extends Exception {
}
