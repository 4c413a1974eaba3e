package com.velrerel.shopping.list.DataBase;

/**
 * An object whose changes are tracked by sync revisions.
 */
public interface ISyncObject
{
	void increaseRevision();
}
