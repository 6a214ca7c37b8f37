/*
 * Shared constants naming the SQLite file, the user-information table and the schema version.
 */
package com.galdeza.a4bazservicer.DataBase;

public class DataBaseParameters {
    public static String TABLE_UserInformation = "TABLE_UserInformation";
    public static String DATABASE_NAME = "A4bazServicer.db";
    public static int DATABASE_VERSION = 2;
}
