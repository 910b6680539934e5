/*
 * Builds the album folder list from the MediaStore image table. Each image path is grouped under
 * its parent directory. The groups are shown as "name (count)" rows, and a tap sends the chosen
 * FileTraversal to ImgsActivity. All the work runs once in onCreate.
 */
package gartanix.club.geton.utils.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gartanix.club.geton.R;

/** The folders that hold images; a tap opens ImgsActivity on one of them. */
public class ImgFileListActivity extends Activity {
    final List<FileTraversal> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_file_list);
        // LinkedHashMap keeps folders in the order they are first seen.
        Map<String, FileTraversal> byDir = new LinkedHashMap<>();
        // Newest-first sorting by DATE_MODIFIED puts each folder where its newest image falls and
        // lists the files inside it newest first.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        while (c != null && c.moveToNext()) {
            File dir = new File(c.getString(0)).getParentFile();
            // Keyed by full directory path, so two folders with the same name in different places
            // stay separate even though both rows show that name.
            FileTraversal f = byDir.get(dir.getPath());
            if (f == null) {
                f = new FileTraversal();
                f.filename = dir.getName();
                byDir.put(dir.getPath(), f);
            }
            f.filecontent.add(c.getString(0));
        }
        if (c != null) c.close();
        // The click listener indexes folders, so its order must match the names list built next.
        folders.addAll(byDir.values());
        List<String> names = new ArrayList<>();
        for (FileTraversal f : folders)
            names.add(f.filename + " (" + f.filecontent.size() + ")");
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole FileTraversal travels as the "data" extra through Parcelable.
                startActivity(new Intent(ImgFileListActivity.this, ImgsActivity.class).putExtra("data", folders.get(position)));
            }
        });
    }
}
