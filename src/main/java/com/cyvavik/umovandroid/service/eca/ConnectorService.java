/*
 * A plain CRUD service over the connector DAO, built from the given context, adding nothing to the
 * inherited operations.
 */
package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ConnectorDAO;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.service.CrudService;

/**
 * The connectors that the server sends (table CONNECTOR).
 */
public class ConnectorService extends CrudService<ConnectorImpl> {

	public ConnectorService(Context context) {
		super(new ConnectorDAO(context));
	}
}
