/*
 * Maps CONNECTOR rows to ConnectorImpl and back through the base DAO's hooks. Single-character
 * fields are stored as one-letter strings, and a nullable timeout keeps null apart from a number.
 * Every column is looked up with getColumnIndexOrThrow, so a query missing any of them throws
 * instead of leaving a default.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;

public class ConnectorDAO extends DAO<ConnectorImpl> {

	public ConnectorDAO(Context context) {
		super("CONNECTOR", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ConnectorImpl connector) {
		return new Criteria("id", connector.getId());
	}

	/**
	 * Reads a one-character column: null or an empty string gives null, otherwise the first
	 * character, so "AB" reads as 'A'.
	 */
	private static Character readChar(Cursor c, String column) {
		String value = c.getString(c.getColumnIndexOrThrow(column));
		return value == null || value.isEmpty() ? null : value.charAt(0);
	}

	@Override
	protected ConnectorImpl readFromCursor(Cursor c) {
		ConnectorImpl connector = new ConnectorImpl();
		connector.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		connector.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
		connector.setType(readChar(c, "type"));
		connector.setUri(c.getString(c.getColumnIndexOrThrow("uri")));
		connector.setReturnType(readChar(c, "returnType"));
		connector.setSuccessfulReturnCode(c.getLong(c.getColumnIndexOrThrow("successfulReturnCode")));
		connector.setRetryNumber(c.getInt(c.getColumnIndexOrThrow("retryNumber")));
		// Checks isNull first because getInt alone can't tell a stored null from a number, so a
		// missing timeout stays null.
		connector.setTimeout(c.isNull(c.getColumnIndexOrThrow("timeout")) ? null : c.getInt(c.getColumnIndexOrThrow("timeout")));
		// Only the value 1 reads as true; 0, null or any other number reads as false.
		connector.setUseAuthorizationCode(c.getInt(c.getColumnIndexOrThrow("useAuthorizationCode")) == 1);
		connector.setAuthenticationData(c.getString(c.getColumnIndexOrThrow("authenticationData")));
		connector.setCallErrorMessage(c.getString(c.getColumnIndexOrThrow("callErrorMessage")));
		connector.setErrorMessage(c.getString(c.getColumnIndexOrThrow("errorMessage")));
		connector.setDefaultReturnError(c.getString(c.getColumnIndexOrThrow("defaultReturnError")));
		connector.setEntryParameterFree(c.getString(c.getColumnIndexOrThrow("entryParameterFree")));
		connector.setAPKAccessMode(c.getInt(c.getColumnIndexOrThrow("apkAccessMode")));
		return connector;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ConnectorImpl connector, ContentValues values) {
		values.put("id", connector.getId());
		values.put("description", connector.getDescription());
		// Mirrors readChar: the character is stored as a one-letter string, and null stays null.
		values.put("type", connector.getType() == null ? null : String.valueOf(connector.getType()));
		values.put("uri", connector.getUri());
		values.put("returnType", connector.getReturnType() == null ? null : String.valueOf(connector.getReturnType()));
		values.put("successfulReturnCode", connector.getSuccessfulReturnCode());
		values.put("retryNumber", connector.getRetryNumber());
		values.put("timeout", connector.getTimeout());
		// The boolean is put as it is; readFromCursor turns the stored value back into true only
		// when it equals 1.
		values.put("useAuthorizationCode", connector.isUseAuthorizationCode());
		values.put("authenticationData", connector.getAuthenticationData());
		values.put("callErrorMessage", connector.getCallErrorMessage());
		values.put("errorMessage", connector.getErrorMessage());
		values.put("defaultReturnError", connector.getDefaultReturnError());
		values.put("entryParameterFree", connector.getEntryParameterFree());
		values.put("apkAccessMode", connector.getAPKAccessMode());
	}
}
