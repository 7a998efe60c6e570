/*
 * Makes sure a movie row exists in a local SQLite database and then sets its favorite flag.
 * setMovie inserts a row built from the Programme with CONFLICT_IGNORE, so a row that clashes with
 * a table constraint is left as it is. It then updates favorite by id, so new and existing rows
 * both get the value. Any failure is swallowed and the database is closed in finally.
 */
package com.ixbeza.SnapV7;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;

import model.Programme;

/** Inserts the movie row if it is missing, then sets its favorite flag. */
public final class FavoriteFix {

    private FavoriteFix() {}

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    public static void setMovie(Context context, Programme movie, int favorite) {
        if (movie == null) return;
        SQLiteDatabase db = null;
        try {
            ContentValues values = new ContentValues();
            // A null id becomes "", so the insert and the id=? update still use the same key.
            String id = safe(movie.getId());
            values.put("id", id);
            values.put("streamDisplayName", safe(movie.getName()));
            values.put("categoryId", movie.categoryId != null ? movie.categoryId.toString() : "0");
            values.put("streamIcon", safe(movie.getStreamIcon()));
            values.put("plot", safe(movie.getPlot()));
            values.put("rating", safe(movie.getRating()));
            values.put("genre", safe(movie.getGenre()));
            values.put("cast", safe(movie.getCast()));
            values.put("year", safe(movie.getYear()));
            values.put("viewOrder", "0");
            values.put("backdrop", "");
            values.put("streamUrl", "");
            values.put("favorite", favorite);
            // The database file name comes from VmppStringDecryptor.databaseName().
            db = context.openOrCreateDatabase(VmppStringDecryptor.databaseName(),
                    Context.MODE_PRIVATE, null);
            db.insertWithOnConflict("movie_table", null,
                    values, SQLiteDatabase.CONFLICT_IGNORE);
            ContentValues update = new ContentValues();
            update.put("favorite", favorite);
            db.update("movie_table", update,
                    "id=?",
                    new String[]{id});
        } catch (Exception ignored) {
        } finally {
            if (db != null) db.close();
        }
    }
}
