package app.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog when any view using this listener is clicked.
 */
public final class DialogDismissListener implements android.view.View.OnClickListener
{
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
