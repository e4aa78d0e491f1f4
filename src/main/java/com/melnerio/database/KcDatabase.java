/*
 * Abstract Room database type exposing the AppDao through getDao.
 */
package com.melnerio.database;

import androidx.room.RoomDatabase;

import app.contacts.AppDao;

public abstract class KcDatabase extends RoomDatabase {

    public abstract AppDao getDao();
}
