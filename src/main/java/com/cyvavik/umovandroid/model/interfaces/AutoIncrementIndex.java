/*
 * Implementers need only accept the id; reading it back is left to each class.
 */
package com.cyvavik.umovandroid.model.interfaces;

/**
 * A model whose id is given by the database on insert (DAO.create sets it back).
 */
public interface AutoIncrementIndex {
	void setId(long id);
}
