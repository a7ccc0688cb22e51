/*
 * Lists shelf books from the local DB, reloading on every resume so books saved by
 * CommandHelper.OpenBook or flagged as updated appear when the user returns.
 */
package com.ralbezo.core.booklib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.db.DB;

import java.util.HashMap;
import java.util.List;

/**
 * The bookshelf tab: the books of DB, newest first, with their update mark; a tap opens the book.
 */
public class BookShelfTabActivity extends Activity {
    /**
     * Built without a Handler; OpenBook, the only command used here, needs none.
     */
    private CommandHelper helper;
    private ListView list;
    private List<HashMap<String, String>> books;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshelf);
        helper = new CommandHelper(this, null);
        list = (ListView) findViewById(R.id.shelf_list);
        list.setEmptyView(findViewById(R.id.shelf_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // books was filled in onResume, which runs before any tap, and the adapter shows
                // that same list, so position picks the tapped row's map.
                helper.OpenBook(books.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        books = DB.getInstance(this).GetBooks();
        // Adds a derived "mark" key to each row map: the update label when isupdate is exactly
        // "1", otherwise "" so the mark view shows blank.
        for (HashMap<String, String> book : books)
            book.put("mark", "1".equals(book.get("isupdate")) ? getString(R.string.scr_shelf_update) : "");
        // A new adapter on each resume; the two keys map in order onto the row's name and mark
        // views.
        list.setAdapter(new SimpleAdapter(this, books, R.layout.listitem_bookshelf,
                new String[]{"bookname", "mark"}, new int[]{R.id.shelf_name, R.id.shelf_mark}));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The tab host handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }
}
