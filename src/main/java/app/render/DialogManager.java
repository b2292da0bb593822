/*
 * Shows one of two confirmation dialogs with the app's custom theme: return to the stage list (id
 * 9) or restart the stage (id 10). The activity's dialogShowing flag stops dialogs from stacking.
 * showDialog sets the flag, and the button, cancel and dismiss listener classes for each dialog
 * clear it.
 */
package app.render;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.honestastrology.glblocks.GLBlocksActivity;
import com.honestastrology.glblocks.R;

public class DialogManager {
    public static DialogManager instance;
    public static ScreenTile[] tiles;
    public static int tileCount;
    public static TargetSelector targetSelector;

    public static void showDialog(int dialogId) {
        // The activity comes from AppHolder.instance, so that holder must be filled before any
        // call.
        GLBlocksActivity activity = AppHolder.instance.activity;
        // A request that arrives while a dialog is already up is ignored.
        if (activity.dialogShowing) return;
        activity.dialogShowing = true;

        if (dialogId == 9) {
            AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.CustomTheme))
                    .setTitle(R.string.return_dialog_title)
                    .setMessage(R.string.return_dialog_message)
                    .setPositiveButton("OK", new ReturnDialogOkListener(activity))
                    .setNegativeButton("CANCEL", new ReturnDialogNegativeListener(activity))
                    .setOnCancelListener(new ReturnDialogCancelListener(activity))
                    .create();
            // The dismiss listener runs however the dialog closes, including after a button press,
            // so the flag is always cleared.
            dialog.setOnDismissListener(new ReturnDialogDismissListener(activity));
            dialog.show();
        } else if (dialogId == 10) {
            AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.CustomTheme))
                    .setTitle(R.string.restart_dialog_title)
                    .setMessage(R.string.restart_dialog_message)
                    .setPositiveButton("OK", new RestartDialogOkListener(activity))
                    .setNegativeButton("CANCEL", new RestartDialogNegativeListener(activity))
                    .setOnCancelListener(new RestartDialogCancelListener(activity))
                    .create();
            dialog.setOnDismissListener(new RestartDialogDismissListener(activity));
            dialog.show();
        }
    }
}
