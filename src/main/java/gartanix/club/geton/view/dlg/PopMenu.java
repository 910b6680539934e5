/*
 * Shows a menu resource as an AlertDialog list: a PopupMenu on a throwaway view serves only to
 * inflate the resource into a Menu, show lists each top-level item's title in order, and the
 * tapped row's index picks the MenuItem handed to the listener.
 */
package gartanix.club.geton.view.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/** A menu resource shown as a list dialog; a tap hands the MenuItem to the listener. */
public class PopMenu {
    final Context context;
    final Menu menu;
    final MenuItem.OnMenuItemClickListener listener;
    /**
     * Row index, not item id, to mark as chosen; -1 gives a plain list instead of single choice.
     */
    int checked = -1;

    public PopMenu(Context context, int menuRes, MenuItem.OnMenuItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.inflate(menuRes);
        menu = popup.getMenu();
    }

    public PopMenu(Context context, int menuRes, MenuItem.OnMenuItemClickListener listener, int checkedItemId) {
        this(context, menuRes, listener);
        // If several items share the id the last is marked; with no match checked stays -1.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getItemId() == checkedItemId)
                checked = i;
    }

    public void show() {
        CharSequence[] titles = new CharSequence[menu.size()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = menu.getItem(i).getTitle();
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener runs, and the listener's return value is
                // ignored.
                dialog.dismiss();
                listener.onMenuItemClick(menu.getItem(which));
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (checked >= 0)
            builder.setSingleChoiceItems(titles, checked, onClick);
        else
            builder.setItems(titles, onClick);
        builder.show();
    }
}
