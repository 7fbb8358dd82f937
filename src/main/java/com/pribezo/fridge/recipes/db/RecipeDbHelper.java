/*
 * Stores recipe details in one SQLite table and reads them back as Detail objects. insertDetail
 * writes one row per call, and hasDetail and deleteDetail match rows on the recipe id column.
 * getAllDetails and getDetail copy cursor columns into a Detail by position. Those positions rely
 * on the column order that onCreate declares, with the autoincrement tbl_id first and id second.
 */
package com.pribezo.fridge.recipes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribezo.fridge.recipes.model.Detail;

import java.util.ArrayList;

/** @noinspection ALL*/
public final class RecipeDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_DETAIL = "tbl_detail";
    private static final String COLUMN_TBL_ID = "tbl_id";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_RATE = "rate";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_DES = "des";
    private static final String COLUMN_INGREDIENT = "ingredient";
    private static final String COLUMN_STEP = "step";
    private static final String COLUMN_EXPERT = "expert";
    private static final String COLUMN_NUTRITION = "nutrition";
    private static final String COLUMN_TAGS = "tags";
    private static final String COLUMN_NUTRITION_ITEM = "nutrition_item";
    private static final String COLUMN_COUNT_TAG = "count_tag";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, whose body makes no schema
     * change.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cookig15032019";

    /**
     * The database file is opened or created on the first getWritableDatabase call, not in this
     * constructor.
     */
    public RecipeDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Adds a new row on every call, and the id column has no unique constraint, so inserting the
     * same recipe twice stores two rows; hasDetail can be checked first.
     */
    public final void insertDetail(Detail detail) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // tbl_id is left out of these values so that SQLite assigns the next autoincrement key.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, detail.getId());
        contentValues.put(COLUMN_NAME, detail.getName());
        contentValues.put(COLUMN_IMAGE, detail.getImage());
        contentValues.put(COLUMN_RATE, detail.getRate());
        contentValues.put(COLUMN_TIME, detail.getTime());
        contentValues.put(COLUMN_DES, detail.getDes());
        contentValues.put(COLUMN_INGREDIENT, detail.getIngredient());
        contentValues.put(COLUMN_STEP, detail.getStep());
        contentValues.put(COLUMN_EXPERT, detail.getExpert());
        contentValues.put(COLUMN_NUTRITION, detail.getNutrition());
        contentValues.put(COLUMN_TAGS, detail.getTags());
        contentValues.put(COLUMN_NUTRITION_ITEM, detail.getNutritionItem());
        contentValues.put(COLUMN_COUNT_TAG, detail.getCountTag());
        writableDatabase.insert(TABLE_DETAIL, null, contentValues);
        // After this close, the next helper call reopens the database through getWritableDatabase.
        writableDatabase.close();
    }

    public final boolean hasDetail(String detailId) {
        // The id is bound as a parameter, so any string is matched as a value and never parsed as
        // SQL. The method returns true when one or more rows match.
        Cursor rawQuery = getWritableDatabase().rawQuery("Select * from " + TABLE_DETAIL + " where " + COLUMN_ID + " = ?", new String[]{detailId});
        int count = rawQuery.getCount();
        rawQuery.close();
        return count > 0;
    }

    public final void deleteDetail(String detailId) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(TABLE_DETAIL, COLUMN_ID + " = ?", new String[]{detailId});
        writableDatabase.close();
    }

    /**
     * Returns an empty list when the table has no rows, because moveToFirst returns false and the
     * loop never runs.
     */
    public final ArrayList<Detail> getAllDetails() {
        ArrayList<Detail> arrayList = new ArrayList<>();
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM " + TABLE_DETAIL, null);
        if (rawQuery.moveToFirst()) {
            do {
                Detail detail = new Detail();
                // SELECT * returns columns in table order, so index 0 is tbl_id, index 1 is id,
                // and so on up to count_tag at index 13; adding or reordering columns in onCreate
                // means shifting these indexes here and in getDetail.
                detail.setTblId(rawQuery.getInt(0));
                detail.setId(rawQuery.getInt(1));
                detail.setName(rawQuery.getString(2));
                detail.setImage(rawQuery.getString(3));
                detail.setRate(rawQuery.getString(4));
                detail.setTime(rawQuery.getString(5));
                detail.setDes(rawQuery.getString(6));
                detail.setIngredient(rawQuery.getString(7));
                detail.setStep(rawQuery.getString(8));
                detail.setExpert(rawQuery.getString(9));
                detail.setNutrition(rawQuery.getString(10));
                detail.setTags(rawQuery.getString(11));
                detail.setNutritionItem(rawQuery.getString(12));
                detail.setCountTag(rawQuery.getString(13));
                arrayList.add(detail);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * When no row matches, returns a new Detail with every field left at its default rather than
     * null, so callers cannot test for null to detect a miss. When the id has duplicate rows, the
     * first row the cursor returns is used.
     */
    public final Detail getDetail(String id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Detail detail = new Detail();
        Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM " + TABLE_DETAIL + " where " + COLUMN_ID + " = ?", new String[]{id});
        if (rawQuery.moveToFirst()) {
            detail.setTblId(rawQuery.getInt(0));
            detail.setId(rawQuery.getInt(1));
            detail.setName(rawQuery.getString(2));
            detail.setImage(rawQuery.getString(3));
            detail.setRate(rawQuery.getString(4));
            detail.setTime(rawQuery.getString(5));
            detail.setDes(rawQuery.getString(6));
            detail.setIngredient(rawQuery.getString(7));
            detail.setStep(rawQuery.getString(8));
            detail.setExpert(rawQuery.getString(9));
            detail.setNutrition(rawQuery.getString(10));
            detail.setTags(rawQuery.getString(11));
            detail.setNutritionItem(rawQuery.getString(12));
            detail.setCountTag(rawQuery.getString(13));
        }
        rawQuery.close();
        return detail;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS leaves an existing table untouched. AUTOINCREMENT means a tbl_id is never
        // reused, even after its row is deleted.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DETAIL + "(" + COLUMN_TBL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_ID + " INTEGER," + COLUMN_NAME + " TEXT," + COLUMN_IMAGE + " TEXT," + COLUMN_RATE + " TEXT," + COLUMN_TIME + " TEXT," + COLUMN_DES + " TEXT," + COLUMN_INGREDIENT + " TEXT," + COLUMN_STEP + " TEXT," + COLUMN_EXPERT + " TEXT," + COLUMN_NUTRITION + " TEXT," + COLUMN_TAGS + " TEXT," + COLUMN_NUTRITION_ITEM + " TEXT," + COLUMN_COUNT_TAG + " TEXT)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
