/*
 * Lists notifications from the local database instead of the API, so no request is made and the
 * progress bar is hidden at once. Tapping a row opens the related article. It then marks every
 * notification for that article as read, counts the remaining unread rows and refreshes the menu
 * count in the activity.
 */
package com.dormetro.alsarawat.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.dormetro.alsarawat.activites.MainActivity;
import com.dormetro.alsarawat.database.AppDataBase;
import com.dormetro.alsarawat.utilities.Common;

public class NotificationsFragment extends ListFragment<AppDataBase.Notification> {

    @Override
    public void emptyTryAgain(ProgressBar progress) {
        progress.setVisibility(View.GONE);
        AppDataBase.NotificationsDao dao = AppDataBase.getAppDatabase(getContext()).notificationsDao();
        textAdapter((view, pos, value) -> {
            Common.startNotificationScreen(getActivity(), value.type, String.valueOf(value.articleId), value.title);
            dao.setReading(true, value.articleId);
            MainActivity.notificationCount = dao.loadUnReading(false).size();
            MainActivity.updateMenuCount(getActivity());
        }).addAll(dao.loadAll());
    }
}
