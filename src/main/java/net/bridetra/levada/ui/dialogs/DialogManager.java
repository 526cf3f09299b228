/*
 * Shows modal dialogs from an activity as fragments that can be rebuilt after recreation.
 * DialogManager creates a LevadaDialog from a type, a button set, a title and a message, given as
 * text or as string resource ids. It shows the dialog under one fixed tag in the activity's
 * fragment manager. The dialog keeps these values in its argument bundle and reads them back into
 * fields in onCreate. It then inflates a data-bound layout whose buttons use the three click
 * handlers, and sets its window size on resume.
 */
package net.bridetra.levada.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import net.bridetra.levada.R;
import net.bridetra.levada.databinding.DialogBinding;

public class DialogManager {

    private AppCompatActivity activity;
    /**
     * Every dialog shown by this class is added under this one tag.
     */
    private static final String DLG_TAG = "LEVADA_DIALOG";

    /**
     * Extends Parcelable so the callback can be stored in the fragment's argument bundle and come
     * back with the fragment when it is recreated.
     */
    public interface DialogCallback extends Parcelable {
        void onPositive();
        void onNegative();
        void onCancel();
    }

    /**
     * Selects the visible buttons: Ok keeps only btnMaybe, YesNo keeps btnYes and btnNo, and Full
     * keeps all three.
     */
    public enum DialogCallbackType {
        Ok, YesNo, Full
    }

    public enum DialogType {
        None, Info, Warning, Error
    }

    /**
     * Each handler closes the dialog and forwards one button click to the callback, if there is
     * one.
     */
    public static class PositiveHandler implements View.OnClickListener {
        DialogCallback callback;
        public PositiveHandler(DialogCallback callback) {
            this.callback = callback;
        }
        @Override
        public void onClick(View v) {
            ((DialogFragment) FragmentManager.findFragment(v)).dismiss();
            // A null callback is allowed; the button then only closes the dialog.
            if (callback != null) {
                callback.onPositive();
            }
        }
    }

    public static class NegativeHandler implements View.OnClickListener {
        DialogCallback callback;
        public NegativeHandler(DialogCallback callback) {
            this.callback = callback;
        }
        @Override
        public void onClick(View v) {
            ((DialogFragment) FragmentManager.findFragment(v)).dismiss();
            if (callback != null) {
                callback.onNegative();
            }
        }
    }

    public static class CancelHandler implements View.OnClickListener {
        DialogCallback callback;
        public CancelHandler(DialogCallback callback) {
            this.callback = callback;
        }
        @Override
        public void onClick(View v) {
            ((DialogFragment) FragmentManager.findFragment(v)).dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public static class LevadaDialog extends DialogFragment {
        private static final String DIALOG_TYPE = "DialogType";
        private static final String DIALOG_CALLBACK_TYPE = "DialogCallbackType";
        private static final String TITLE = "DialogTitle";
        private static final String MESSAGE = "DialogMessage";
        private static final String DIALOG_CALLBACK = "DialogCallback";

        private DialogType type;
        private DialogCallbackType callbackType;
        private String title;
        private String message;
        private DialogCallback callback;

        /**
         * Enums are stored by ordinal, so reordering the DialogType or DialogCallbackType
         * constants changes how saved arguments are read back.
         */
        public static LevadaDialog newInstance(DialogType type, DialogCallbackType callbackType, String title, String message, DialogCallback callback) {
            LevadaDialog f = new LevadaDialog();
            Bundle args = new Bundle();
            args.putInt(DIALOG_TYPE, type.ordinal());
            args.putInt(DIALOG_CALLBACK_TYPE, callbackType.ordinal());
            args.putString(TITLE, title);
            args.putString(MESSAGE, message);
            args.putParcelable(DIALOG_CALLBACK, callback);
            f.setArguments(args);
            // Removes the framework title bar; the style resource supplies the dialog theme.
            f.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alertDialogCustom);
            return f;
        }

        /**
         * Resolves both string resources through the given context, then builds the dialog through
         * the text overload.
         */
        public static LevadaDialog newInstance(Context context, DialogType type, DialogCallbackType callbackType, int titleId, int messageId, DialogCallback callback) {
            return LevadaDialog.newInstance(
                    type,
                    callbackType,
                    context.getResources().getString(titleId),
                    context.getResources().getString(messageId), callback);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Expects the arguments set by newInstance; a missing enum entry falls back to index
            // 0, which is None or Ok.
            Bundle b = getArguments();
            type = DialogType.values()[b.getInt(DIALOG_TYPE, 0)];
            callbackType = DialogCallbackType.values()[b.getInt(DIALOG_CALLBACK_TYPE, 0)];
            title = b.getString(TITLE);
            message = b.getString(MESSAGE);
            callback = b.getParcelable(DIALOG_CALLBACK);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            DialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog, container, false);
            binding.setDialogMessage(message);
            // Traced: for Ok, yes and no are hidden and only btnMaybe stays visible, because Ok is
            // not YesNo; for YesNo, btnMaybe is hidden; for Full, all three are visible.
            binding.btnYes.setVisibility(callbackType == DialogCallbackType.Ok ? View.GONE : View.VISIBLE);
            binding.btnNo.setVisibility(callbackType == DialogCallbackType.Ok ? View.GONE : View.VISIBLE);
            binding.btnMaybe.setVisibility(callbackType == DialogCallbackType.YesNo ? View.GONE : View.VISIBLE);
            // All three handlers share one callback; the layout binds each handler to a button
            // click.
            binding.setPositiveHandler(new PositiveHandler(callback));
            binding.setNegativeHandler(new NegativeHandler(callback));
            binding.setCancelHandler(new CancelHandler(callback));
            return binding.getRoot();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog d = super.onCreateDialog(savedInstanceState);
            // Back and outside touches do not dismiss the dialog, so it closes only through its
            // buttons and the callback always gets an explicit choice. Set on the fragment, which
            // applies its own flag to the dialog later.
            setCancelable(false);
            return d;
        }

        @Override
        public void onResume() {
            super.onResume();
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // Runs on every resume, so the width is recomputed when the screen width changes, for
            // example after rotation.
            p.width = getWidthPercent(85);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(p);
        }

        private int getWidthPercent(int percentage) {
            // Uses the whole display's metrics from system resources, not the activity window's.
            // The float divisor matters: 85/100 in integer math is 0, while 85/100f is 0.85, so a
            // 1080-pixel-wide display gives 918.
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            Rect bounds = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
            return (int) (bounds.width() * (percentage/100f));
        }
    }



    public DialogManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Resolves the string ids through the activity, then shows the dialog the same way as the text
     * overload.
     */
    public void showDialog(DialogType type, DialogCallbackType callbackType, int title, int message, DialogCallback callback) {
        LevadaDialog fragment = LevadaDialog.newInstance(type, callbackType, activity.getResources().getString(title), activity.getResources().getString(message), callback);
        FragmentManager fm = activity.getSupportFragmentManager();
        // show commits a fragment transaction, so call it before the activity has saved its state.
        fragment.show(fm, DLG_TAG);
    }

    public void showDialog(DialogType type, DialogCallbackType callbackType, String title, String message, DialogCallback callback) {
        LevadaDialog fragment = LevadaDialog.newInstance(type, callbackType, title, message, callback);
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, DLG_TAG);
    }
}
