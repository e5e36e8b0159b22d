package dorvalio.technologies.doubtbuzzter2.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dorvalio.technologies.doubtbuzzter2.R;

import app.dispatch.BaseBottomSheetFragment;

/**
 * Bottom sheet reminding the user that the subscription is about to expire. It shows the
 * reminder's title; close, later and renew are handed to the listener (SheetButtonListener 0, 1
 * and 2), which dismisses the sheet and reports the choice to the server.
 */
public class SubscriptionRenewalReminderSheet extends BaseBottomSheetFragment {

    /**
     * Told which of the three buttons was tapped.
     */
    public interface BottomSheetListener {
        void onRenewClick();

        void onLaterClick();

        void onCloseClick();
    }

    public SubscriptionRenewalReminder reminder;
    public BottomSheetListener listener;

    /**
     * The reminder is kept in the arguments, so a recreated sheet still shows its title; the
     * listener is only held by this instance.
     */
    public static SubscriptionRenewalReminderSheet newInstance(SubscriptionRenewalReminder reminder, BottomSheetListener listener) {
        SubscriptionRenewalReminderSheet sheet = new SubscriptionRenewalReminderSheet();
        Bundle args = new Bundle();
        args.putSerializable("reminder", reminder);
        sheet.setArguments(args);
        sheet.reminder = reminder;
        sheet.listener = listener;
        return sheet;
    }

    public static void handleCloseClick(SubscriptionRenewalReminderSheet sheet, View view) {
        if (sheet.listener != null) {
            sheet.listener.onCloseClick();
        } else {
            sheet.dismiss();
        }
    }

    public static void handleLaterClick(SubscriptionRenewalReminderSheet sheet, View view) {
        if (sheet.listener != null) {
            sheet.listener.onLaterClick();
        } else {
            sheet.dismiss();
        }
    }

    public static void handleRenewClick(SubscriptionRenewalReminderSheet sheet, View view) {
        if (sheet.listener != null) {
            sheet.listener.onRenewClick();
        } else {
            sheet.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_subscription_renewal_reminder, container, false);
        if (reminder == null && getArguments() != null) {
            reminder = (SubscriptionRenewalReminder) getArguments().getSerializable("reminder");
        }
        TextView titleText = view.findViewById(R.id.reminder_title);
        if (reminder != null) {
            titleText.setText(reminder.getReminderTitle());
        }
        view.findViewById(R.id.reminder_close).setOnClickListener(new SheetButtonListener(this, 0));
        view.findViewById(R.id.reminder_later).setOnClickListener(new SheetButtonListener(this, 1));
        view.findViewById(R.id.reminder_renew).setOnClickListener(new SheetButtonListener(this, 2));
        return view;
    }
}
