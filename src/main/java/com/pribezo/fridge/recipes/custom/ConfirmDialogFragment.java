/*
 * Confirmation dialog built from up to four strings: Factory.newInstance stores title, message and
 * button labels in the fragment arguments, and onCreateDialog reads them back to build an
 * AlertDialog. Button clicks go to a Listener set through setListener; that listener is a plain
 * field, not part of the arguments, so it has to be set on each instance and is absent on one the
 * system recreates.
 */
package com.pribezo.fridge.recipes.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public final class ConfirmDialogFragment extends DialogFragment {
    /**
     * Single shared factory; its private constructor keeps this the only instance.
     */
    public static final Factory FACTORY = new Factory();
    private Listener listener;
    private HashMap viewCache;

    /**
     * Receives the positive button click as onConfirm and the negative one as onCancel.
     */
    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * Any of the four strings may be null or empty; onCreateDialog then leaves out that title,
         * message or button.
         */
        public final ConfirmDialogFragment newInstance(final String str, final String str2, final String str3, final String str4) {
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", str);
            bundle.putString("message", str2);
            bundle.putString("positive", str3);
            bundle.putString("negative", str4);
            confirmDialogFragment.setArguments(bundle);
            return confirmDialogFragment;
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener2) {
        this.listener = listener2;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = getArguments();
        AlertDialog dialog = null;
        String title = arguments != null ? arguments.getString("title") : null;
        Bundle arguments2 = getArguments();
        String message = arguments2 != null ? arguments2.getString("message") : null;
        Bundle arguments3 = getArguments();
        String positive = arguments3 != null ? arguments3.getString("positive") : null;
        Bundle arguments4 = getArguments();
        String negative = arguments4 != null ? arguments4.getString("negative") : null;
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = activity != null ? new AlertDialog.Builder(activity) : null;
        // Each part is set only for a non-empty string, so a dialog built with no labels has no
        // buttons at all.
        if (!(title == null || title.length() == 0 || builder == null)) {
            builder.setTitle(title);
        }
        if (!(message == null || message.length() == 0 || builder == null)) {
            builder.setMessage(message);
        }
        if (!(positive == null || positive.length() == 0 || builder == null)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // With no listener set, the click does nothing beyond the default dismissal of
                    // an AlertDialog button.
                    if (ConfirmDialogFragment.this.getListener() != null) {
                        Listener currentListener = ConfirmDialogFragment.this.getListener();
                        if (currentListener != null) {
                            currentListener.onConfirm();
                        }
                    }
                }
            });
        }
        if (!(negative == null || negative.length() == 0 || builder == null)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (ConfirmDialogFragment.this.getListener() != null) {
                        Listener currentListener = ConfirmDialogFragment.this.getListener();
                        if (currentListener != null) {
                            currentListener.onCancel();
                        }
                    }
                }
            });
        }
        // Building needs an attached activity; without one there is no builder, no dialog, and the
        // method throws NullPointerException.
        if (builder != null) {
            dialog = builder.create();
        }
        if (dialog != null) {
            return dialog;
        }
        throw new NullPointerException();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
