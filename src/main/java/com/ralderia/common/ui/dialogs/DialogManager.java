/*
 * Shows app-styled modal dialogs from an AppCompatActivity. showDialog turns resource ids into
 * strings where needed, and LevadaDialog.newInstance packs the type, button layout, title, message
 * and callback into fragment arguments. onCreate unpacks them, onCreateView binds the message and
 * picks the visible buttons, and onResume widens the window to 85% of the screen. Each button
 * handler dismisses the owning fragment, then calls the matching callback method.
 */
package com.ralderia.common.ui.dialogs;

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

import com.ralderia.common.R;
import com.ralderia.common.databinding.DialogBinding;

public class DialogManager {
    /**
     * Stored in the arguments by ordinal, so reordering these constants changes how arguments that
     * were already saved are read back.
     */
    public enum DialogType {
        None,
        Info,
        Warning,
        Error
    }

    /**
     * Sets the buttons: Ok shows only btnMaybe, YesNo shows btnYes and btnNo, and Full shows all
     * three.
     */
    public enum DialogCallbackType {
        Ok,
        YesNo,
        Full
    }

    /**
     * Parcelable so it can travel in the fragment's argument Bundle and come back when the
     * fragment is recreated.
     */
    public interface DialogCallback extends Parcelable {
        void onPositive();
        void onNegative();
        void onCancel();
    }

    public static class PositiveHandler implements View.OnClickListener {
        DialogCallback callback;
        public PositiveHandler(DialogCallback callback){
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            ((DialogFragment) FragmentManager.findFragment(view)).dismiss();
            if(callback != null){
                callback.onPositive();
            }
        }
    }

    public static class NegativeHandler implements View.OnClickListener {
        DialogCallback callback;
        public NegativeHandler(DialogCallback callback){
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            ((DialogFragment) FragmentManager.findFragment(view)).dismiss();
            if(callback != null){
                callback.onNegative();
            }
        }
    }

    public static class CancelHandler implements View.OnClickListener {
        DialogCallback callback;
        public CancelHandler(DialogCallback callback){
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            ((DialogFragment) FragmentManager.findFragment(view)).dismiss();
            if(callback != null){
                callback.onCancel();
            }
        }
    }

    /**
     * Every dialog is shown under this one tag.
     */
    private static final String DLG_TAG = "LEVADA_DIALOG";
    private AppCompatActivity activity;

    public DialogManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void showDialog(DialogType dialogType, DialogCallbackType dialogCallbackType, String title, String message, DialogCallback callback){
        // show adds the fragment to the activity's support FragmentManager under DLG_TAG; nothing
        // waits for the user, whose answer arrives only through the callback.
        DialogFragment newFragment = LevadaDialog.newInstance(dialogType, dialogCallbackType, title, message, callback);
        newFragment.show(activity.getSupportFragmentManager(), DLG_TAG);
    }

    public void showDialog(DialogType dialogType, DialogCallbackType dialogCallbackType, int titleRes, int messageRes, DialogCallback callback){
        // Resolves both ids against the activity's resources before building, so the fragment
        // stores plain strings.
        DialogFragment newFragment = LevadaDialog.newInstance(dialogType, dialogCallbackType, activity.getResources().getString(titleRes), activity.getResources().getString(messageRes), callback);
        newFragment.show(activity.getSupportFragmentManager(), DLG_TAG);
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

        static public LevadaDialog newInstance(DialogType dialogType, DialogCallbackType dialogCallbackType, String title, String message, DialogCallback callback) {
            LevadaDialog f = new LevadaDialog();

            Bundle args = new Bundle();
            // Enums go in as ordinals and onCreate maps them back with values(), so both ends
            // depend on declaration order.
            args.putInt(DIALOG_TYPE, dialogType.ordinal());
            args.putInt(DIALOG_CALLBACK_TYPE, dialogCallbackType.ordinal());
            args.putString(TITLE, title);
            args.putString(MESSAGE, message);
            args.putParcelable(DIALOG_CALLBACK, callback);

            f.setArguments(args);
            // STYLE_NO_TITLE drops the window's own title bar, and alertDialogCustom supplies the
            // window theme.
            f.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alertDialogCustom);
            return f;
        }

        static public LevadaDialog newInstance(Context ctx, DialogType dialogType, DialogCallbackType dialogCallbackType, int titleRes, int messageRes, DialogCallback callback) {
            String title = ctx.getResources().getString(titleRes);
            String message = ctx.getResources().getString(messageRes);
            return newInstance(dialogType, dialogCallbackType, title, message, callback);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arg = getArguments();

            // A missing key reads as 0, which gives None and Ok.
            type = DialogType.values()[arg.getInt(DIALOG_TYPE, 0)];
            callbackType = DialogCallbackType.values()[arg.getInt(DIALOG_CALLBACK_TYPE, 0)];
            title = arg.getString(TITLE);
            message = arg.getString(MESSAGE);
            callback = arg.getParcelable(DIALOG_CALLBACK);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            DialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog, container, false);
            binding.setDialogMessage(message);
            // For YesNo, both checks against Ok are false, so Yes and No stay visible, and the
            // check on the next line hides Maybe.
            binding.btnYes.setVisibility(callbackType == DialogCallbackType.Ok ? View.GONE : View.VISIBLE);
            binding.btnNo.setVisibility(callbackType == DialogCallbackType.Ok ? View.GONE : View.VISIBLE);
            binding.btnMaybe.setVisibility(callbackType == DialogCallbackType.YesNo ? View.GONE : View.VISIBLE);
            // Handlers close the dialog and accept a null callback, which then gets no call.
            binding.setPositiveHandler(new PositiveHandler(callback));
            binding.setNegativeHandler(new NegativeHandler(callback));
            binding.setCancelHandler(new CancelHandler(callback));

            return binding.getRoot();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Back press and outside touches do not close the dialog; it closes only through its
            // own buttons. Set on the fragment, which applies its own flag to the dialog later.
            setCancelable(false);
            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Sizing runs here, after the dialog window exists, and again on each resume; the
            // width is fixed while the height follows the content.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = getWidthPercent(85);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }

        private int getWidthPercent(int percentage) {
            // The percentage is cast to float before dividing, because integer division would give
            // 0 for any value under 100; 85 gives 0.85.
            float percent = (float)percentage / 100;
            // System metrics describe the whole display, not the activity window; for a screen
            // 1080 px wide, 85 percent gives (int)(1080 * 0.85) = 918 px.
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
            return (int)(rect.width() * percent);
        }
    }
}
