package com.my.tv.startfmmobile.database;

import app.cache.dao.UrlModelDao;

import b.t.d_2;

/**
 * Database holding the UrlModel table, reached through getUrlModelDao.
 */
public abstract class AppDatabase extends d_2 {

    public static AppDatabase instance;

    public abstract UrlModelDao getUrlModelDao();

}
