/*
 * Keeps one stored profile row, with id 1, in a private SQLite table and mirrors it into app-wide
 * user state. The constructor opens the database, applies the version-1 to version-2 column
 * upgrade, creates the table if absent and seeds the id-1 row with defaults. FillUserInfo parses
 * the held JSON into a User, which Update_Data_UserInformation_Table then writes. Select_All reads
 * the row back, replaces null fields with defaults and pushes the result through
 * GlobalValue.SetUserInfo. The single-field update methods write row 1 first and then copy the new
 * value into static fields of UserInformation, and the select methods refresh those statics from
 * the row.
 */
package com.galdeza.a4bazservicer.DataBase;

import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.User;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.ConfigSoket.SocketStting;
import com.galdeza.a4bazservicer.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * All instance methods work on db, which is opened only when the constructor receives a non-null
 * context.
 */
public class DataBase_UserInformation {
    /**
     * Read only to choose where the level string resource comes from; while it is null, context
     * supplies that string.
     */
    Service service = null;
    Context context;
    SQLiteDatabase db;
    JSONObject jsonObject;
    /**
     * Set by FillUserInfo and read by Update_Data_UserInformation_Table, so FillUserInfo has to
     * run before that update.
     */
    User userInformation;
    /**
     * Becomes true once the CREATE statement has run; the seed step and the select methods check
     * it before touching the table.
     */
    boolean existTable = false;

    /**
     * With a null context nothing is stored and the database is not opened, so db stays null. The
     * JSON is only kept here; FillUserInfo parses it later.
     */
    public DataBase_UserInformation(Context context, JSONObject jsonObject) {
        if (context != null) {
            this.context = context;
            this.jsonObject = jsonObject;
            OpenOptionActivity();
        }
    }

    private void OpenOptionActivity() {
        // MODE_PRIVATE keeps the file in app-private storage; a newly created file starts with
        // user version 0.
        db = context.openOrCreateDatabase(DataBaseParameters.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The upgrade has to run before the create and seed steps. On a version-1 file the ALTERs
        // add levelid and levelmessage, so the seed INSERT that names those columns can succeed.
        // On a new file the version is 0, no upgrade branch runs, and the CREATE builds the full
        // schema.
        UpGrade();
        Create_Or_Open_UserInformation_Table();

    }

    /**
     * Each string here is both a column name in TABLE_UserInformation and the map key used in
     * ConvertToJsonObject. Renaming one changes both, and an already created table keeps its old
     * column names because the CREATE below is skipped when the table exists.
     */
    String idRow = "id";
    String name = "name";
    String family = "family";
    String ipToken = "api_token";
    String cellphone = "cellphone";
    String email = "email";
    String avatar = "avatar";
    String referCode = "refercode";
    String credit = "credit";
    String status = "status";
    String score = "score";
    String codeServicer = "servicemancode";
    String married = "married";
    String nid = "nid";
    String birthDate = "birthdate";
    String educationDegree = "degree";
    String degreefield = "degreefield";
    String sabetPhone = "phone";
    String cityId = "cityid";
    String cityName = "cityname";
    String postalCode = "postalcode";
    String address = "address";
    String shenasname_1 = "audoc1";
    String shenasname_2 = "audoc2";
    String shenasname_3 = "audoc3";
    String shenasname_4 = "audoc4";
    String cartMeli_1 = "audoc5";
    String cartMeli_2 = "audoc6";
    String workExperience = "workexperience";
    String yearsWorkExperience = "year";
    String monthWorkExperience = "month";
    String skills = "skills";
    String about = "about";
    String numberOfDefects = "numberofdefects";
    String confirmUser = "isconfirm";
    String latAddress = "lat";
    String lngAddress = "lng";
    String unitAddress = "unit";
    String plaqueAddress = "plaque";
    String sexid = "sexid";
    String sexname = "sexname";
    /**
     * The two level columns exist only from schema version 2; files created at version 1 get them
     * through UpGrade.
     */
    String levelid = "levelid";
    String levelmessage = "levelmessage";

    /**
     * CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so column changes for
     * installed copies must go through UpGrade. Only id is an autoincrement integer key and
     * isconfirm is INTEGER; every other column is TEXT, including lat and lng.
     */
    private void Create_Or_Open_UserInformation_Table() {
        String s = "CREATE TABLE IF NOT EXISTS " + DataBaseParameters.TABLE_UserInformation +
                "(" + idRow + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                name + " TEXT," + family + " TEXT," + ipToken + " TEXT," +
                cellphone + " TEXT," + email + " TEXT," + avatar + " TEXT," +
                referCode + " TEXT," + credit + " TEXT," + status + " TEXT," +
                score + " TEXT," + codeServicer + " TEXT," + married + " TEXT," +
                nid + " TEXT," + birthDate + " TEXT," + educationDegree + " TEXT," +
                degreefield + " TEXT," + sabetPhone + " TEXT," + cityId + " TEXT," +
                cityName + " TEXT," + postalCode + " TEXT," + address + " TEXT," +
                shenasname_1 + " TEXT," + shenasname_2 + " TEXT," + shenasname_3 + " TEXT," +
                shenasname_4 + " TEXT," + cartMeli_1 + " TEXT," + cartMeli_2 + " TEXT," +
                workExperience + " TEXT," + yearsWorkExperience + " TEXT," +
                monthWorkExperience + " TEXT," + skills + " TEXT," + about + " TEXT," +
                levelid + " TEXT, " + levelmessage + " TEXT, " + confirmUser + " INTEGER," +
                latAddress + " TEXT," + lngAddress + " TEXT," + unitAddress + " TEXT," +
                plaqueAddress + " TEXT," + sexid + " TEXT," + sexname + " TEXT);";


        db.execSQL(s);
        // The flag is set before the seed step, so First_Insert_Data_In_UserInformation_Table does
        // not call back into this method.
        existTable = true;
        First_Insert_Data_In_UserInformation_Table();
    }

    /**
     * Only the 1-to-2 step is handled. Example: a stored version of 1 against DATABASE_VERSION 2
     * runs both ALTERs, so existing rows get levelid '1' and an empty levelmessage, and then the
     * version is set to 2 so the next open skips this. A version of 0, meaning a new file, falls
     * through here; the seed insert stamps that file as version 2 instead.
     */
    private void UpGrade() {
        int oldVersion = db.getVersion();
        int newVersion = DataBaseParameters.DATABASE_VERSION;
        Log.i("oldVersion_dataBase", ":: " + oldVersion);
        if (oldVersion < newVersion) {
            if (oldVersion == 1) {
                //Add Column for Table TABLE_UserInformation
                String ss = "ALTER TABLE " + DataBaseParameters.TABLE_UserInformation + " ADD COLUMN " + levelid + " TEXT DEFAULT '1' ";
                db.execSQL(ss);
                ss = "ALTER TABLE " + DataBaseParameters.TABLE_UserInformation + " ADD COLUMN " + levelmessage + " TEXT DEFAULT '' ";
                db.execSQL(ss);
                db.setVersion(newVersion);
            }
        }
    }

    public void First_Insert_Data_In_UserInformation_Table() {
        // The level id for the seed row comes from the level_user_id_1 string resource, read
        // through service when it is set and through context otherwise.
        String LevelForAllUser = (service != null) ? service.getString(R.string.level_user_id_1) : context.getString(R.string.level_user_id_1);
        // If the flag is still false, the table is created first. That call sets the flag and
        // re-enters this method, which seeds the row, so the check below then finds row 1 present.
        if (!existTable) {
            Create_Or_Open_UserInformation_Table();
        }
        if (existTable) {
            String selectQuery = "SELECT * FROM " + DataBaseParameters.TABLE_UserInformation + " WHERE " + idRow + " = 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // This branch runs only when row 1 is absent. The version is stamped as
            // DATABASE_VERSION so UpGrade skips it on later opens. A default row is then inserted
            // with id 1, empty strings for the text fields, the resource level id, an empty level
            // message and isconfirm 0. Every update and select method here targets id 1, so they
            // match nothing until this row exists.
            if (cursor != null && cursor.getCount() == 0) {
                db.setVersion(DataBaseParameters.DATABASE_VERSION);
                String s = "INSERT INTO " + DataBaseParameters.TABLE_UserInformation + "(" + idRow + "," + name + ","
                        + family + "," + ipToken + "," +
                        cellphone + "," + email + "," + avatar + "," +
                        referCode + "," + credit + "," + status + "," +
                        score + "," + codeServicer + "," + married + "," +
                        nid + "," + birthDate + "," + educationDegree + "," +
                        degreefield + "," + sabetPhone + "," + cityId + "," +
                        cityName + "," + postalCode + "," + address + "," +
                        shenasname_1 + "," + shenasname_2 + "," + shenasname_3 + "," +
                        shenasname_4 + "," + cartMeli_1 + "," + cartMeli_2 + "," +
                        workExperience + "," + yearsWorkExperience + "," +
                        monthWorkExperience + "," + skills + "," + about + "," +
                        levelid + "," + levelmessage + "," + confirmUser + "," + latAddress + "," + lngAddress + "," + unitAddress + "," + plaqueAddress + "," + sexid + "," + sexname +
                        ")  VALUES('1','','','','','','','','','','','','','','','','','','','','','','','','','','','','','','','','','" + LevelForAllUser + "','',0,'','','','','','');";


                db.execSQL(s);
            }
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns true only when both parsing and null-normalising succeed. The cast to Activity is
     * inside the try, so a context that is not an Activity also ends in false. On failure,
     * userInformation holds either the blank User made first or the result before normalising.
     */
    public boolean FillUserInfo() {

        userInformation = new User();
        try {
            // GlobalValue.SetUserInfo both receives the held JSON and returns the User that this
            // class keeps.
            userInformation = GlobalValue.SetUserInfo((Activity) context, jsonObject);
            userInformation = NullConvertToEmpity(userInformation);
            return true;
        } catch (Exception e) {
            Log.e("Error_DataBase_user", e.getMessage());
            return false;
        }

    }

    /**
     * Writes every profile field from userInformation into row 1; id and isconfirm are never
     * changed here. The same User is then rebuilt as JSON and given to GlobalValue.SetUserInfo, so
     * app-wide state matches the stored row.
     */
    public void Update_Data_UserInformation_Table() {
        ContentValues values = new ContentValues();
        values.put(name, userInformation.getName());
        values.put(family, userInformation.getFamily());
        values.put(cellphone, userInformation.getCellphone());
        values.put(ipToken, userInformation.getIpToken());
        values.put(email, userInformation.getEmail());
        values.put(avatar, userInformation.getAvatar());
        values.put(referCode, userInformation.getReferCode());
        values.put(credit, userInformation.getCredit());
        values.put(status, userInformation.getStatus());
        values.put(score, userInformation.getScore());
        values.put(codeServicer, userInformation.getCodeServicer());
        values.put(married, userInformation.getMarried());
        values.put(nid, userInformation.getNid());
        values.put(birthDate, userInformation.getBirthDate());
        values.put(educationDegree, userInformation.getEducationDegree());
        values.put(degreefield, userInformation.getDegreefield());
        values.put(sabetPhone, userInformation.getSabetPhone());
        values.put(cityId, userInformation.getCityId());
        values.put(cityName, userInformation.getCityName());
        values.put(postalCode, userInformation.getPostalCode());
        values.put(address, userInformation.getAddress());
        values.put(shenasname_1, userInformation.getShenasname_1());
        values.put(shenasname_2, userInformation.getShenasname_2());
        values.put(shenasname_3, userInformation.getShenasname_3());
        values.put(shenasname_4, userInformation.getShenasname_4());
        values.put(cartMeli_1, userInformation.getCartMeli_1());
        values.put(cartMeli_2, userInformation.getCartMeli_2());
        values.put(workExperience, userInformation.getWorkExperience());
        values.put(yearsWorkExperience, userInformation.getYearsWorkExperience());
        values.put(monthWorkExperience, userInformation.getMonthWorkExperience());
        values.put(skills, userInformation.getSkills());
        values.put(about, userInformation.getAbout());
        values.put(levelid,userInformation.getLevelId());
        values.put(levelmessage,userInformation.getLevelMessage());
        values.put(latAddress, userInformation.getLat_Address());
        values.put(lngAddress, userInformation.getLng_Address());
        values.put(unitAddress, userInformation.getUnit_Address());
        values.put(plaqueAddress, userInformation.getPlaqueAddress());
        values.put(sexid, userInformation.getSexid());
        values.put(sexname, userInformation.getSexname());

        // The WHERE clause targets only the seeded row; after Delete_All_Rows it changes zero
        // rows.
        db.update(DataBaseParameters.TABLE_UserInformation, values, idRow + " = " + "1", null);
        // This local JSONObject shadows the field, so the JSON handed to the constructor is left
        // in place.
        JSONObject jsonObject = ConvertToJsonObject(userInformation);
        GlobalValue.SetUserInfo((Activity) context, jsonObject);
    }

    public void Update_Avatar_UserInformation_Table(String avatar) {
    }

    /**
     * The parameters shadow the column-name fields, so this.status and the others name columns
     * while the bare names are the new values. An empty status is stored as "0"; for example,
     * status "" with score "5" writes status "0" and score "5". The row is updated first, and then
     * the static UserInformation fields receive the same values.
     */
    public void Update_Action_Score_CodeServicer_LevelId(String status, String score, String codeServicer, String levelid, String levelMessage) {
        status = (status.length() != 0) ? status : "0";
        ContentValues values = new ContentValues();
        values.put(this.status, status);
        values.put(this.score, score);
        values.put(this.codeServicer, codeServicer);
        values.put(this.levelid, levelid);
        values.put(this.levelmessage, levelMessage);
        db.update(DataBaseParameters.TABLE_UserInformation, values, idRow + " = " + "1", null);
        UserInformation.Status = status;
        UserInformation.Score = score;
        UserInformation.CodeServicer = codeServicer;
        UserInformation.LevelId = levelid;
        UserInformation.LevelMessage = levelMessage;

    }

    /**
     * Same write-then-mirror pattern as above, limited to the two level columns.
     */
    public void Update_levelUser(String levelid, String levelMessage) {
        ContentValues values = new ContentValues();
        values.put(this.levelid, levelid);
        values.put(this.levelmessage, levelMessage);
        db.update(DataBaseParameters.TABLE_UserInformation, values, idRow + " = " + "1", null);
        UserInformation.LevelId = levelid;
        UserInformation.LevelMessage = levelMessage;

    }

    /**
     * Stores the token in row 1 and in UserInformation.IpToken, the static that Select_api_Token
     * refreshes and returns.
     */
    public void Update_ipToken( String IpToken) {
            ContentValues values = new ContentValues();
            values.put(ipToken, IpToken);
            db.update(DataBaseParameters.TABLE_UserInformation, values, idRow + " = " + "1", null);
            UserInformation.IpToken = IpToken;
    }

    /**
     * The row column is credit, while the mirrored static is UserInformation.UserCredit.
     */
    public void Update_Credit( String credits) {
        ContentValues values = new ContentValues();
        values.put(credit, credits);
        db.update(DataBaseParameters.TABLE_UserInformation, values, idRow + " = " + "1", null);
        UserInformation.UserCredit = credits;
    }


    /**
     * Reads row 1, fills a User column by column, normalises nulls and pushes the result through
     * GlobalValue.SetUserInfo. Because id is the primary key, the loop runs at most once.
     */
    public void Select_All() {
        if (existTable) {
            String TOUCHED_ROW = "SELECT * FROM " + DataBaseParameters.TABLE_UserInformation +
                    " WHERE " + idRow + " = 1";
            Cursor c = db.rawQuery(TOUCHED_ROW, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {

                for (int i = 0; i < c.getCount(); i++) {
                    User user = new User();
                    user.setName(c.getString(c.getColumnIndex(name)));
                    user.setFamily(c.getString(c.getColumnIndex(family)));
                    user.setCellphone(c.getString(c.getColumnIndex(cellphone)));
                    user.setIpToken(c.getString(c.getColumnIndex(ipToken)));
                    user.setEmail(c.getString(c.getColumnIndex(email)));
                    user.setAvatar(c.getString(c.getColumnIndex(avatar)));
                    user.setReferCode(c.getString(c.getColumnIndex(referCode)));
                    user.setCredit(c.getString(c.getColumnIndex(credit)));
                    user.setStatus(c.getString(c.getColumnIndex(status)));
                    user.setScore(c.getString(c.getColumnIndex(score)));
                    user.setCodeServicer(c.getString(c.getColumnIndex(codeServicer)));
                    user.setMarried(c.getString(c.getColumnIndex(married)));
                    user.setNid(c.getString(c.getColumnIndex(nid)));
                    user.setBirthDate(c.getString(c.getColumnIndex(birthDate)));
                    user.setEducationDegree(c.getString(c.getColumnIndex(educationDegree)));
                    user.setDegreefield(c.getString(c.getColumnIndex(degreefield)));
                    user.setSabetPhone(c.getString(c.getColumnIndex(sabetPhone)));
                    user.setCityId(c.getString(c.getColumnIndex(cityId)));
                    user.setCityName(c.getString(c.getColumnIndex(cityName)));
                    user.setPostalCode(c.getString(c.getColumnIndex(postalCode)));
                    user.setAddress(c.getString(c.getColumnIndex(address)));
                    user.setShenasname_1(c.getString(c.getColumnIndex(shenasname_1)));
                    user.setShenasname_2(c.getString(c.getColumnIndex(shenasname_2)));
                    user.setShenasname_3(c.getString(c.getColumnIndex(shenasname_3)));
                    user.setShenasname_4(c.getString(c.getColumnIndex(shenasname_4)));
                    user.setCartMeli_1(c.getString(c.getColumnIndex(cartMeli_1)));
                    user.setCartMeli_2(c.getString(c.getColumnIndex(cartMeli_2)));
                    user.setWorkExperience(c.getString(c.getColumnIndex(workExperience)));
                    user.setYearsWorkExperience(c.getString(c.getColumnIndex(yearsWorkExperience)));
                    user.setMonthWorkExperience(c.getString(c.getColumnIndex(monthWorkExperience)));
                    user.setSkills(c.getString(c.getColumnIndex(skills)));
                    user.setAbout(c.getString(c.getColumnIndex(about)));
                    user.setLevelId(c.getString(c.getColumnIndex(levelid)));
                    user.setLevelMessage(c.getString(c.getColumnIndex(levelmessage)));
                    // lat and lng are TEXT columns read with getDouble; under SQLite's
                    // text-to-number conversion, the seeded empty strings come back as 0.0.
                    user.setLat_Address(c.getDouble(c.getColumnIndex(latAddress)));
                    user.setLng_Address(c.getDouble(c.getColumnIndex(lngAddress)));
                    user.setUnit_Address(c.getString(c.getColumnIndex(unitAddress)));
                    user.setPlaqueAddress(c.getString(c.getColumnIndex(plaqueAddress)));
                    user.setSexid(c.getString(c.getColumnIndex(sexid)));
                    user.setSexname(c.getString(c.getColumnIndex(sexname)));

                    user = NullConvertToEmpity(user);
                    JSONObject jsonObject = ConvertToJsonObject(user);
                    // Here context must be an Activity, and unlike in FillUserInfo no catch
                    // surrounds the cast.
                    GlobalValue.SetUserInfo((Activity) context, jsonObject);
                    c.moveToNext();
                }
            }
            c.close();
        }
    }

    /**
     * Returns the stored status of row 1, or null when the row is missing or the table flag is
     * false.
     */
    public String Select_StatuseOnOff() {
        String mStatus = null;
        if (existTable) {
            String SelectQuery = "SELECT  " + status + " FROM " + DataBaseParameters.TABLE_UserInformation +
                    " WHERE " + idRow + " = " + "1";
            Cursor c = db.rawQuery(SelectQuery, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    mStatus = c.getString(c.getColumnIndex(status));
                    c.moveToNext();
                }
            }
            c.close();
        }
        // UserInformation.Status is overwritten with the result in every case, including null.
        UserInformation.Status = mStatus;
        return mStatus;
    }

    /**
     * Unlike Select_StatuseOnOff, when row 1 is missing the static token is left as it was, and
     * that earlier value is returned.
     */
    public String Select_api_Token() {
        if (existTable) {
            String SelectQuery = "SELECT  " + ipToken + " FROM " + DataBaseParameters.TABLE_UserInformation +
                    " WHERE " + idRow + " = " + "1";
            Cursor c = db.rawQuery(SelectQuery, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    UserInformation.IpToken = c.getString(c.getColumnIndex(ipToken));
                    c.moveToNext();
                }
            }
            c.close();
        }
        return UserInformation.IpToken;
    }

    /**
     * Unlike Update_Action_Score_CodeServicer_LevelId, an empty value is stored as given and is
     * not turned into "0".
     */
    public void Update_Status(String statusValue) {
        ContentValues values = new ContentValues();
        values.put(status, statusValue);
        db.update(DataBaseParameters.TABLE_UserInformation, values, idRow + " = " + "1", null);
        UserInformation.Status = statusValue;
    }

    /**
     * This also removes row 1, so the update methods match nothing until
     * First_Insert_Data_In_UserInformation_Table seeds it again. The table and the stored version
     * stay as they are.
     */
    public void Delete_All_Rows() {
        db.delete(DataBaseParameters.TABLE_UserInformation, null, null);
    }

    /**
     * Replaces each field whose String.valueOf is "null" with a default, which catches both a real
     * null and the literal text "null". Most text fields become empty. The token becomes "-1",
     * score and the year and month counts become "0", and lat and lng become 0.0. The same object
     * is changed and returned.
     */
    private User NullConvertToEmpity(User user) {

        if (String.valueOf(user.getName()).equals("null")) {
            user.setName("");
        }
        if (String.valueOf(user.getFamily()).equals("null")) {
            user.setFamily("");
        }
        if (String.valueOf(user.getCellphone()).equals("null")) {
            user.setCellphone("");
        }
        if (String.valueOf(user.getIpToken()).equals("null")) {
            user.setIpToken("-1");
        }
        if (String.valueOf(user.getEmail()).equals("null")) {
            user.setEmail("");
        }
        if (String.valueOf(user.getAvatar()).equals("null")) {
            user.setAvatar("");
        }
        if (String.valueOf(user.getReferCode()).equals("null")) {
            user.setReferCode("");
        }
        if (String.valueOf(user.getCredit()).equals("null")) {
            user.setCredit("");
        }
        if (String.valueOf(user.getStatus()).equals("null")) {
            user.setStatus("");
        }
        if (String.valueOf(user.getScore()).equals("null")) {
            user.setScore("0");
        }
        if (String.valueOf(user.getCodeServicer()).equals("null")) {
            user.setCodeServicer("");
        }
        if (String.valueOf(user.getMarried()).equals("null")) {
            user.setMarried("");
        }
        if (String.valueOf(user.getNid()).equals("null")) {
            user.setNid("");
        }
        if (String.valueOf(user.getBirthDate()).equals("null")) {
            user.setBirthDate("");
        }
        if (String.valueOf(user.getEducationDegree()).equals("null")) {
            user.setEducationDegree("");
        }
        if (String.valueOf(user.getDegreefield()).equals("null")) {
            user.setDegreefield("");
        }

        if (String.valueOf(user.getSabetPhone()).equals("null")) {
            user.setSabetPhone("");
        }
        if (String.valueOf(user.getCityId()).equals("null")) {
            user.setCityId("");
        }
        if (String.valueOf(user.getCityName()).equals("null")) {
            user.setCityName("");
        }
        if (String.valueOf(user.getPostalCode()).equals("null")) {
            user.setPostalCode("");
        }
        if (String.valueOf(user.getAddress()).equals("null")) {
            user.setAddress("");
        }
        if (String.valueOf(user.getShenasname_1()).equals("null")) {
            user.setShenasname_1("");
        }
        if (String.valueOf(user.getShenasname_2()).equals("null")) {
            user.setShenasname_2("");
        }
        if (String.valueOf(user.getShenasname_3()).equals("null")) {
            user.setShenasname_3("");
        }
        if (String.valueOf(user.getShenasname_4()).equals("null")) {
            user.setShenasname_4("");
        }
        if (String.valueOf(user.getCartMeli_1()).equals("null")) {
            user.setCartMeli_1("");
        }
        if (String.valueOf(user.getCartMeli_2()).equals("null")) {
            user.setCartMeli_2("");
        }
        if (String.valueOf(user.getWorkExperience()).equals("null")) {
            user.setWorkExperience("");
        }
        if (String.valueOf(user.getYearsWorkExperience()).equals("null")) {
            user.setYearsWorkExperience("0");
        }
        if (String.valueOf(user.getMonthWorkExperience()).equals("null")) {
            user.setMonthWorkExperience("0");
        }
        if (String.valueOf(user.getSkills()).equals("null")) {
            user.setSkills("");
        }
        if (String.valueOf(user.getAbout()).equals("null")) {
            user.setAbout("");
        }
        if (String.valueOf(user.getLevelId()).equals("null")) {
            // The level defaults come from the level_user_id_1 and level_user_title_1 resources;
            // the seed row uses the same id resource.
            user.setLevelId(context.getString(R.string.level_user_id_1));
        }
        if (String.valueOf(user.getLevelMessage()).equals("null")) {
            user.setLevelMessage(context.getString(R.string.level_user_title_1));
        }
        if (String.valueOf(user.getLat_Address()).equals("null")) {
            user.setLat_Address(0.0);
        }
        if (String.valueOf(user.getLng_Address()).equals("null")) {
            user.setLng_Address(0.0);
        }
        if (String.valueOf(user.getUnit_Address()).equals("null")) {
            user.setUnit_Address("");
        }
        if (String.valueOf(user.getPlaqueAddress()).equals("null")) {
            user.setPlaqueAddress("");
        }
        if (String.valueOf(user.getSexid()).equals("null")) {
            user.setSexid("");
        }

        if (String.valueOf(user.getSexname()).equals("null")) {
            user.setSexname("");
        }
        return user;
    }

    /**
     * Builds a map keyed by the column-name fields, with lat and lng turned into text, and lets
     * SocketStting turn it into a string and then into a JSONObject. id and isconfirm are left
     * out. levelid and levelmessage get no keys of their own and are nested under level instead.
     */
    private JSONObject ConvertToJsonObject(User user) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(name, user.getName());
        hashMap.put(family, user.getFamily());
        hashMap.put(cellphone, user.getCellphone());
        hashMap.put(ipToken, user.getIpToken());
        hashMap.put(email, user.getEmail());
        hashMap.put(avatar, user.getAvatar());
        hashMap.put(referCode, user.getReferCode());
        hashMap.put(credit, user.getCredit());
        hashMap.put(status, user.getStatus());
        hashMap.put(score, user.getScore());
        hashMap.put(codeServicer, user.getCodeServicer());
        hashMap.put(married, user.getMarried());
        hashMap.put(nid, user.getNid());
        hashMap.put(birthDate, user.getBirthDate());
        hashMap.put(educationDegree, user.getEducationDegree());
        hashMap.put(degreefield, user.getDegreefield());
        hashMap.put(sabetPhone, user.getSabetPhone());
        hashMap.put(cityId, user.getCityId());
        hashMap.put(cityName, user.getCityName());
        hashMap.put(postalCode, user.getPostalCode());
        hashMap.put(address, user.getAddress());
        hashMap.put(shenasname_1, user.getShenasname_1());
        hashMap.put(shenasname_2, user.getShenasname_2());
        hashMap.put(shenasname_3, user.getShenasname_3());
        hashMap.put(shenasname_4, user.getShenasname_4());
        hashMap.put(cartMeli_1, user.getCartMeli_1());
        hashMap.put(cartMeli_2, user.getCartMeli_2());
        hashMap.put(workExperience, user.getWorkExperience());
        hashMap.put(yearsWorkExperience, user.getYearsWorkExperience());
        hashMap.put(monthWorkExperience, user.getMonthWorkExperience());
        hashMap.put(skills, user.getSkills());
        hashMap.put(about, user.getAbout());
        hashMap.put(latAddress, String.valueOf(user.getLat_Address()));
        hashMap.put(lngAddress, String.valueOf(user.getLng_Address()));
        hashMap.put(unitAddress, user.getUnit_Address());
        hashMap.put(plaqueAddress, user.getPlaqueAddress());
        hashMap.put(sexid, user.getSexid());
        hashMap.put(sexname, user.getSexname());
        // The level entry is one single-quoted string with values inserted as-is; for example, id
        // 2 and message abc give {'id' : '2','message' : 'abc'}.
        String s = "{'id' : '"+user.getLevelId()+"','message' : '"+user.getLevelMessage()+"'}";
        hashMap.put("level",s);
        String s1 = SocketStting.SetStringToEvent(hashMap);
        JSONObject jsonObject = SocketStting.CreatObject(s1);
        return jsonObject;
    }

}
